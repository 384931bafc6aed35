/*
 * Reads the whole response into memory in 4096-byte chunks, decodes it as UTF-8 whatever the
 * server declares, and parses it as an object. Every failure gives null: no connection, an error
 * status that makes getInputStream throw, or a body that is a JSON array rather than an object.
 */
package media.mixer.app.calleridnameaddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL over HTTP and parses the answer as a JSON object.
 */
public class JSONfunctions
{
	// Returns null when the fetch or the parse fails.
	public static JSONObject getJSONfromURL(String url)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = inputStream.read(buffer)) != -1; )
			{
				body.write(buffer, 0, count);
			}
			inputStream.close();
			return new JSONObject(body.toString("UTF-8"));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
