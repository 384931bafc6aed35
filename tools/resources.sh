#!/usr/bin/env bash
# Run by Maven (generate-sources) from target/: unpacks each AAR that copy-dependencies left in
# aars/, puts its classes on the class path (the test-only androidx.test ones beside the tests),
# builds R.java and the resource apk app.ap_ with Debian's aapt from the app's res and the AARs'
# res, and writes the test_config.properties through which Robolectric loads them.
# Arguments: project folder, aapt, framework-res.apk, folder for R.java.
set -eu
base=$1 aapt=$2 framework=$3 gen=$4
rm -rf aar-x
mkdir -p aar-x classes test-classes/com/android/tools "$gen"
for a in aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "aar-x/$n"
  case $n in androidx.test*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "aar-x/$n/classes.jar" ]; then unzip -qo "aar-x/$n/classes.jar" -d $out; fi
done
res=() pkgs=()
for d in aar-x/*/res; do
  [ -n "$(ls "$d")" ] || continue
  res+=(-S "$d")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$d")/AndroidManifest.xml")")
done
"$aapt" package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" -F app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s/app.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=media.mixer.app.calleridnameaddress\n' \
  "$PWD" "$base" > test-classes/com/android/tools/test_config.properties
