/*
 * Activity with no body of its own; all its behavior comes from WXBaseActivity.
 */
package com.tool.matrix_talentedme.wxapi;

import com.daltedex.dialer.wechat.WXBaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WXBaseActivity implements IWXAPIEventHandler
{

}
