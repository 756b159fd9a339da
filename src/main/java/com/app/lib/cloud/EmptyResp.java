package com.app.lib.cloud;

/**
 * 空响应
 */
public class EmptyResp extends BaseResponse {
}
