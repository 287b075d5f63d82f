package com.lanronia.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array value, as sent to or read from a server method.
 */
public class TJSONArray
{
	private final JSONArray array;

	TJSONArray(JSONArray array)
	{
		this.array = array;
	}

	/**
	 * Parses JSON text that must be an array.
	 */
	public static TJSONArray Parse(String json) throws DBXException
	{
		if (json == null)
			throw new DBXException("Invalid JSON array: null");
		try
		{
			return new TJSONArray(new JSONArray(json));
		}
		catch (JSONException e)
		{
			throw new DBXException(DSRESTConnection.messageOf(e));
		}
	}

	/**
	 * The underlying org.json array.
	 */
	public JSONArray getJSONArray()
	{
		return array;
	}
}
