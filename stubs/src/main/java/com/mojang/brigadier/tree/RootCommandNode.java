// Stand-in for Mojang's Brigadier command library: a small replacement written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

/** The unnamed root of a dispatcher's tree; its children are the registered commands. */
public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() { super(null, null); }
	@Override public String getName() { return ""; }
	@Override public Object parse(StringReader reader) { return null; }
}
