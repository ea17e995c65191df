// Stand-in for the Tencent QQ SDK's UiError: a failed share (the stand-in Tencent reports none).
package com.tencent.tauth;

public class UiError {
}
