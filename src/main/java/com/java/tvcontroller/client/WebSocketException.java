/*
 * Wraps a library WebSocketException, keeping its message and the original exception as the cause.
 */
package com.java.tvcontroller.client;

/*
 * webSocket出现的异常
 * */

public class WebSocketException extends Exception
{
	private static final long serialVersionUID = 1L;


	WebSocketException(com.neovisionaries.ws.client.WebSocketException cause)
	{
		super(cause.getMessage(), cause);
	}
}
