/*
 * Return type of MineHttp.getYuE. It declares no fields or methods.
 */
package com.ixnemex.dangao.http;

public class YuEEntity {
}
