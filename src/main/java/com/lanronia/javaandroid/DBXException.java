package com.lanronia.javaandroid;

/**
 * Raised for every failure of a server call: an error answer from the server, a network failure,
 * a malformed answer or a value read with the wrong type. Its message is never null.
 */
public class DBXException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with the given message. A null message is replaced by "Unknown error",
	 * so getMessage never returns null.
	 */
	public DBXException(String message)
	{
		super(message != null ? message : "Unknown error");
	}
}
