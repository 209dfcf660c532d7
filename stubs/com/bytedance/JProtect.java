// Stand-in for com.bytedance.JProtect, not served: the security SDK's marker annotation for classes it protects.
package com.bytedance;

public @interface JProtect {
}
