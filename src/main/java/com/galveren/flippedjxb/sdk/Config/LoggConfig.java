/*
 * Sets up log4j to write both to logcat and to flippedSDK.log in the SDK directory. It resets any
 * earlier setup.
 */
package com.galveren.flippedjxb.sdk.Config;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import com.galveren.flippedjxb.sdk.core.SdkConfig;

import java.io.File;

import org.apache.log4j.Level;

public class LoggConfig
{
  public static void configure()
  {
    LogConfigurator configurator = new LogConfigurator();
    configurator.setFileName(SdkConfig.getInstance().getSdkDir() + File.separator + "flippedSDK.log");
    // The root logger is off, so only the org.apache category logs, at INFO and above.
    configurator.setRootLevel(Level.OFF);
    configurator.setLevel("org.apache", Level.INFO);
    configurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
    configurator.setLogCatPattern("%m%n");
    // 5242880 bytes is 5 × 1024 × 1024 (5 MiB) per file, with one backup file kept.
    configurator.setMaxFileSize(5242880L);
    configurator.setMaxBackupSize(1);
    configurator.setImmediateFlush(true);
    configurator.setUseLogCatAppender(true);
    configurator.setUseFileAppender(true);
    configurator.setResetConfiguration(true);
    configurator.setInternalDebugging(false);
    configurator.configure();
  }
}
