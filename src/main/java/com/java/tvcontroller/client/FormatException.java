/*
 * Checked exception that carries only a message, with no cause.
 */
package com.java.tvcontroller.client;

/*
 * 出现异常的信息
 * */

class FormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormatException(String message) {
		super(message);
	}
}
