package com.evrovo.yyb;

import androidx.databinding.BindingBuildInfo;

/**
 * Added to every module that uses data binding to trigger the data binding
 * annotation processor to run on that module.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
