/*
 * An interface whose create method returns a Bundle of launch options.
 */
package com.aliyun.alink.alirn.launch;

import android.os.Bundle;

public interface LaunchOptionsFactory {
    Bundle create();
}
