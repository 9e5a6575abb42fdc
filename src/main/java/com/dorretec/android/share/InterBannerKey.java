package com.dorretec.android.share;

/**
 * 인터스티셜/배너 공통 키
 */
public interface InterBannerKey {
}
