/*
 * Adds nothing to BaseResponse except a private name constant.
 */
package com.app.lib.cloud;

/**
 * 歌曲播放响应
 */

public class MusicPlayResponse extends BaseResponse {

    private static final String RESP_NAME = "MusicPlayResp";

}
