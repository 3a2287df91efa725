/*
 * Creates every socket from one shared library factory and wraps it. A timeout set here therefore
 * applies to each socket created afterwards.
 */
package com.java.tvcontroller.client;

import java.io.IOException;

/*
 * 创建webSocket
 * */

public class WebSocketFactory
{
	private final com.neovisionaries.ws.client.WebSocketFactory mFactory =
			new com.neovisionaries.ws.client.WebSocketFactory();


	public void setConnectionTimeout(int timeout)
	{
		mFactory.setConnectionTimeout(timeout);
	}


	public WebSocket createSocket(String uri) throws IOException
	{
		return new WebSocket(mFactory.createSocket(uri));
	}
}
