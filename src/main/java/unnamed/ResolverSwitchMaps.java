/*
 * Lookup tables that turn resolver-mode and resolver enum constants into small case numbers, each
 * indexed by a constant's ordinal. All four arrays are filled once, during class initialization,
 * and their final references do not stop callers from writing to the contents.
 */
package unnamed;

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolver;
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolverMode;

// Switch tables mapping resolver modes and resolvers to their case numbers.
public final class ResolverSwitchMaps {
  /**
   * This initializer runs before the static block below in text order, so the first writes in that
   * block find the array already allocated.
   */
  public static final int[] $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode = new int[EDUAIDNSResolverMode.values().length];
  /**
   * Blank finals, each assigned exactly once inside the static block.
   */
  public static final int[] $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode$;
  public static final int[] $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver;
  public static final int[] $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver$;

  static {
    // Any ordinal left unset keeps the default 0, which matches none of the case numbers 1 to 3.
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode[EDUAIDNSResolverMode.INJECT.ordinal()] = 1;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode[EDUAIDNSResolverMode.SINGLE.ordinal()] = 2;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode[EDUAIDNSResolverMode.MULTI.ordinal()] = 3;
    // Holds the same mapping as the first table: INJECT 1, SINGLE 2, MULTI 3.
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode$ = new int[EDUAIDNSResolverMode.values().length];
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode$[EDUAIDNSResolverMode.INJECT.ordinal()] = 1;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode$[EDUAIDNSResolverMode.SINGLE.ordinal()] = 2;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolverMode$[EDUAIDNSResolverMode.MULTI.ordinal()] = 3;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver = new int[EDUAIDNSResolver.values().length];
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver[EDUAIDNSResolver.ONLYTX.ordinal()] = 1;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver[EDUAIDNSResolver.ONLYALI.ordinal()] = 2;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver[EDUAIDNSResolver.TXTOALI.ordinal()] = 3;
    // The numbering differs from the table above: TXTOALI gives 1 here but 3 there, ALITOTX gives
    // 2, and ONLYTX and ONLYALI stay 0.
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver$ = new int[EDUAIDNSResolver.values().length];
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver$[EDUAIDNSResolver.TXTOALI.ordinal()] = 1;
    $SwitchMap$com$iflytek$edu$ai$base$dns$bean$EDUAIDNSResolver$[EDUAIDNSResolver.ALITOTX.ordinal()] = 2;
  }
}
