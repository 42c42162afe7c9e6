/*
 * Turns a nine-dot pattern into digits 1 to 9 in drawing order, e.g. cells (0,0), (1,1), (2,2)
 * give "159"; null gives "" and the context is unused.
 */
package vstc.TOSG.utilss;

import android.content.Context;

import java.util.List;

/**
 * 手势密码工具：把九宫格手势转换成保存用的字符串
 */
public class LockPatternUtils {
	public LockPatternUtils(Context context) {
	}

	/** 每个点按 行*3+列+1 转成数字 1~9，依次连接 */
	public String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return sb.toString();
	}
}
