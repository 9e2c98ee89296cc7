// Stand-in for the AdvancedAsyncTask library's queue priority, which no registry serves.
package net.sjava.advancedasynctask;

public enum QueuePriority {
	HIGH
}
