/*
 * Empty class with no fields or methods, so it has no behaviour.
 */
package com.velvavia.dzy.service.cache;

public class RedisService {

}
