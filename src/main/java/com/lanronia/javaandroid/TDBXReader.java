package com.lanronia.javaandroid;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of a table answered by the server, read one row at a time. The table is a JSON object whose
 * "table" field lists the columns as [name, type code, ...] and which has one field per column
 * holding that column's values in row order.
 */
public class TDBXReader
{
	private final Map<String, Integer> columnIndex = new HashMap<String, Integer>();
	private final int[] columnTypes;
	private final JSONArray[] columnValues;
	private final int rowCount;
	private int row = -1;

	/**
	 * Reads the column list and values. Throws if a column has no values or the columns do not all
	 * have the same number of rows.
	 */
	public TDBXReader(JSONObject table) throws DBXException
	{
		try
		{
			JSONArray columns = table.getJSONArray("table");
			columnTypes = new int[columns.length()];
			columnValues = new JSONArray[columns.length()];
			for (int i = 0; i < columns.length(); i++)
			{
				JSONArray column = columns.getJSONArray(i);
				String name = column.getString(0);
				columnIndex.put(name, Integer.valueOf(i));
				columnTypes[i] = column.getInt(1);
				columnValues[i] = table.getJSONArray(name);
				if (columnValues[i].length() != columnValues[0].length())
					throw new DBXException("Column " + name + " has " + columnValues[i].length()
							+ " rows, expected " + columnValues[0].length());
			}
			rowCount = columnValues.length == 0 ? 0 : columnValues[0].length();
		}
		catch (JSONException e)
		{
			throw new DBXException(DSRESTConnection.messageOf(e));
		}
	}

	/**
	 * Moves to the next row. Returns false, and stays past the last row, when there is none.
	 */
	public boolean next()
	{
		if (row < rowCount)
			row++;
		return row < rowCount;
	}

	/**
	 * The value of the named column (exact name) in the current row, typed by the column's code.
	 */
	public DBXValue getValue(String column) throws DBXException
	{
		Integer index = columnIndex.get(column);
		if (index == null)
			throw new DBXException("Unknown column: " + column);
		if (row < 0 || row >= rowCount)
			throw new DBXException("No current row");
		DBXValue value = new DBXWritableValue();
		value.setDBXType(columnTypes[index.intValue()]);
		DSRESTConnection.readValue(columnValues[index.intValue()], row, value);
		return value;
	}
}
