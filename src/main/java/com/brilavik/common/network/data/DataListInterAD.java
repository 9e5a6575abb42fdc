/*
 * A DataListCommon under its own type; it adds no members.
 */
package com.brilavik.common.network.data;

public class DataListInterAD extends DataListCommon {
}
