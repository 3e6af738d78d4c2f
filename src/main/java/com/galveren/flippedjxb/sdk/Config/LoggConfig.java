package com.galveren.flippedjxb.sdk.Config;

import a.a.a.a.a.b;

import com.galveren.flippedjxb.sdk.core.SdkConfig;

import java.io.File;

import org.apache.log4j.Level;

public class LoggConfig
{
  public static void configure()
  {
    b configurator = new b();
    // The log file sits in the SDK directory beside the database and cache, under a fixed name.
    configurator.c(SdkConfig.getInstance().getSdkDir() + File.separator + "flippedSDK.log");
    configurator.a(Level.OFF);
    // Levels come from log4j.
    configurator.a("org.apache", Level.INFO);
    configurator.a("%d %-5p [%c{2}]-[%L] %m%n");
    configurator.b("%m%n");
    configurator.a(5242880L);
    configurator.a(1);
    configurator.a(true);
    configurator.c(true);
    configurator.b(true);
    configurator.d(true);
    configurator.e(false);
    configurator.a();
  }
}
