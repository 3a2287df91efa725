/*
 * One-method contract where each generate call returns a byte array.
 */
package com.java.tvcontroller.client;

/*
 * 一个接口，有一个生成数据的方法
 * */

public interface PayloadGenerator
{
	byte[] generate();
}
