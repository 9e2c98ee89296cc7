// Stand-in for the AdvancedAsyncTask library's thread priority, which no registry serves.
package net.sjava.advancedasynctask;

public enum ThreadPriority {
	HIGH
}
