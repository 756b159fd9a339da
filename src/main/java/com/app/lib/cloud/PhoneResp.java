/*
 * Reply type with nothing beyond the base class's parsed state.
 */
package com.app.lib.cloud;

public class PhoneResp extends BaseResponse {
}
