package com.evrovo.yyb.framework.model;

/**
 * 六模块的主机信息, parsed from the get6mokuaiHost answer and handed to the login views (which keep
 * nothing of it).
 */
public class Host {
}
