package com.lanronia.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where and as whom to reach the DataSnap REST server. It creates commands and runs each one as a
 * single HTTP request.
 */
public class DSRESTConnection
{
	private String protocol;
	private String host;
	private int port;
	private String userName;
	private String password;
	private int connectionTimeout;
	private int communicationTimeout;

	/**
	 * "http" or "https".
	 */
	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Connect timeout in milliseconds (0, the default, waits forever).
	 */
	public void setConnectionTimeout(int connectionTimeout)
	{
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Read timeout in milliseconds (0, the default, waits forever).
	 */
	public void setCommunicationTimeout(int communicationTimeout)
	{
		this.communicationTimeout = communicationTimeout;
	}

	public DSRESTCommand CreateCommand()
	{
		return new DSRESTCommand();
	}

	/**
	 * Sends the command as one HTTP request and fills its output parameters (those whose direction
	 * is not 1) from the "result" array of the answer, in order. An error answer, a network failure
	 * or a malformed answer throws DBXException.
	 */
	public void execute(DSRESTCommand command) throws DBXException
	{
		String text = command.getText();
		int dot = text == null ? -1 : text.indexOf('.');
		if (dot < 0)
			throw new DBXException("Invalid command text: " + text);
		boolean post = command.getRequestType() == DSHTTPRequestType.POST;

		HttpURLConnection http = null;
		try
		{
			StringBuilder url = new StringBuilder();
			url.append(protocol).append("://").append(host).append(':').append(port)
					.append("/datasnap/rest/").append(text.substring(0, dot)).append('/');
			// Quoted, the server keeps the method name as it is for a POST.
			if (post)
				url.append("%22").append(text.substring(dot + 1)).append("%22");
			else
				url.append(text.substring(dot + 1));
			JSONArray inputs = new JSONArray();
			for (DSRESTParameter p : command.getParameters())
			{
				if (p.Direction != 1)
					continue;
				Object input = inputValue(p.getValue());
				if (post)
					inputs.put(input);
				else
					url.append('/').append(urlSegment(input));
			}

			http = (HttpURLConnection) new URL(url.toString()).openConnection();
			http.setConnectTimeout(connectionTimeout);
			http.setReadTimeout(communicationTimeout);
			String credentials = (userName == null ? "" : userName) + ":" + (password == null ? "" : password);
			http.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			if (post)
			{
				byte[] body = new JSONObject().put("_parameters", inputs).toString().getBytes("UTF-8");
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/json");
				OutputStream out = http.getOutputStream();
				try
				{
					out.write(body);
				}
				finally
				{
					out.close();
				}
			}
			else
			{
				http.setRequestMethod("GET");
			}

			int status = http.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new DBXException(errorMessage(http, status));

			JSONArray result = new JSONObject(read(http.getInputStream())).getJSONArray("result");
			int index = 0;
			for (DSRESTParameter p : command.getParameters())
			{
				if (p.Direction != 1)
					readValue(result, index++, p.getValue());
			}
		}
		catch (IOException | JSONException | RuntimeException e)
		{
			// RuntimeException too: a bad port or a platform refusal must reach callers, which
			// catch DBXException only.
			throw new DBXException(messageOf(e));
		}
		finally
		{
			if (http != null)
				http.disconnect();
		}
	}

	/**
	 * The input value as a JSON value, chosen by its type code: Integer, Double, String, JSONArray,
	 * or JSONObject.NULL for a null value.
	 */
	private static Object inputValue(DBXValue value) throws DBXException
	{
		if (value.isNull())
			return JSONObject.NULL;
		switch (value.getDBXType())
		{
			case 6:
				return Integer.valueOf(value.GetAsInt32());
			case 8:
				return Double.valueOf(value.GetAsBcd());
			case 1:
			case 26:
				String s = value.GetAsString();
				return s == null ? JSONObject.NULL : s;
			case 37:
				TJSONArray array = value.GetAsJSONValue();
				return array.getJSONArray();
			default:
				throw new DBXException("Unsupported parameter type " + value.getDBXType());
		}
	}

	/**
	 * One URL path segment: UTF-8, spaces as %20, a null value as an empty segment.
	 */
	private static String urlSegment(Object input) throws DBXException, IOException
	{
		if (input == JSONObject.NULL)
			return "";
		if (input instanceof JSONArray)
			throw new DBXException("A JSON value must be sent with POST");
		return URLEncoder.encode(String.valueOf(input), "UTF-8").replace("+", "%20");
	}

	/**
	 * Fills value from array[index] according to value's type code; JSON null makes it null.
	 */
	static void readValue(JSONArray array, int index, DBXValue value) throws DBXException
	{
		try
		{
			if (array.get(index) == JSONObject.NULL)
			{
				value.setNull();
				return;
			}
			switch (value.getDBXType())
			{
				case 23:
					value.SetAsTable(new TDBXReader(array.getJSONObject(index)));
					break;
				case 1:
				case 26:
					value.SetAsString(array.getString(index));
					break;
				case 6:
					value.SetAsInt32(array.getInt(index));
					break;
				case 8:
					value.SetAsBcd(array.getDouble(index));
					break;
				case 37:
					value.SetAsJSONValue(new TJSONArray(array.getJSONArray(index)));
					break;
				default:
					throw new DBXException("Unsupported value type " + value.getDBXType());
			}
		}
		catch (JSONException e)
		{
			throw new DBXException(messageOf(e));
		}
	}

	/**
	 * The "error" field of the error answer, or "HTTP status" when there is none.
	 */
	private static String errorMessage(HttpURLConnection http, int status)
	{
		try
		{
			InputStream in = http.getErrorStream();
			if (in != null)
			{
				Object error = new JSONObject(read(in)).opt("error");
				if (error instanceof String && ((String) error).length() > 0)
					return (String) error;
			}
		}
		catch (IOException | JSONException e)
		{
			// No readable error body: fall back to the status.
		}
		return "HTTP " + status;
	}

	private static String read(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * The exception's message, or its toString when it has none.
	 */
	static String messageOf(Exception e)
	{
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
}
