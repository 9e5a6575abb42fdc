package com.brilavik.common.network.data;

import android.os.Parcel;

/**
 * Parsed data that travels in an Intent as a Parcelable and is rebuilt field by field.
 */
public interface IParserData extends IData {

	/**
	 * Parcel에서 writeToParcel과 같은 순서로 데이터를 읽는다.
	 */
	void readFromParcel(Parcel in);
}
