package com.evdelix.dl_assembly;

import com.brareto.core.UnionApplication;

/**
 * The aggregator's application: the union SDK's set-up runs when the process starts.
 */
public class EvdelixUnionApplication extends UnionApplication {
}
