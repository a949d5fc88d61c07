/*
 * Declares no members; implementing it adds no required methods to a class.
 */
package com.velbenex.framework.common.cache;

public interface IDynamicAttributesExtractor {
	
}
