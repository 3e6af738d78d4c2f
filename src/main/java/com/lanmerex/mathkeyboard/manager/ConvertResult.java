package com.lanmerex.mathkeyboard.manager;

/**
 * 公式转 LaTeX 的结果：成功时 message 为 LaTeX，失败时为原因
 */
public class ConvertResult {
    public boolean isSuccess;
    public String message = "";
}
