package com.lanronia.javaandroid;

/**
 * The HTTP method a {@link DSRESTCommand} is sent with.
 */
public enum DSHTTPRequestType
{
	GET,
	POST
}
