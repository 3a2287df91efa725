package com.java.tvcontroller.client;

/*
 * webSocket的状态
 * */

public enum WebSocketState
{
	/**
	 * The opening handshake has not yet been sent.
	 */
	CREATED,


	/**
	 * The opening handshake has been sent. The client is waiting for the
	 * response from the server.
	 */
	CONNECTING,


	/**
	 * The WebSocket connection is open. Text messages as well as binary messages
	 * can be exchanged via the connection.
	 */
	OPEN,


	/**
	 * The closing handshake has been sent. The client is waiting for the reply
	 * from the server.
	 */
	CLOSING,


	/**
	 * The WebSocket connection has been closed.
	 */
	CLOSED,
}
