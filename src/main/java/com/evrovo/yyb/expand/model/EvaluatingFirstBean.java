package com.evrovo.yyb.expand.model;

/**
 * 课程测评的首个测评项 (queryEvaluatingFirst); the callers read none of its fields.
 */
public class EvaluatingFirstBean {
}
