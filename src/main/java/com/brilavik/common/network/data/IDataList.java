package com.brilavik.common.network.data;

/**
 * 리스트처리를 위한 인터페이스
 * 
 * 
 */
public interface IDataList extends IData {

	/**
	 * 리스트의 오브젝트 수
	 * 
	 * @return 갯 수
	 */
	int size();

	/**
	 * 데이터를 추가한다.
	 * 
	 * @param item
	 *            추가할 데이터
	 * @return add list index
	 */
	int add(IData item);

	/**
	 * 데이터를 삭제하고 해당 데이터를 반환한다.
	 * 
	 * @param location
	 *            지우려는 데이터의 위치
	 * @return 지워진 데이터의 객체
	 */
	IData remove(int location);

	/**
	 * 데이터를 삭제한다.
	 * 
	 * @param data
	 *            지우려는 데이터의 객체
	 * @return OK: true / fail: false
	 */
	boolean remove(IData data);

	/**
	 * 데이터의 객체를 반환한다.
	 * 
	 * @param location
	 *            가져오려는 데이터의 위치
	 * @return 가져온 데이터의 객체
	 */
	IData get(int location);
}
