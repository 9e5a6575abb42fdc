package com.brilavik.common.network.data;

/**
 * 데이터 처리를 위한 공통 인터페이스
 */
public interface IData {

	/**
	 * 데이터를 초기화한다.
	 */
	void clear();
}
