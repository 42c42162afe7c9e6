package vstc.TOSG.utilss;

import java.util.LinkedList;

/** Thread-safe FIFO of chunks: the camera callback thread adds, the player thread takes. */
public class CustomBuffer {
	private final LinkedList<CustomBufferData> queue = new LinkedList<CustomBufferData>();

	public synchronized void addData(CustomBufferData data) {
		queue.addLast(data);
	}

	/** Takes the oldest chunk, or null when empty. */
	public synchronized CustomBufferData RemoveData() {
		return queue.isEmpty() ? null : queue.removeFirst();
	}

	public synchronized int getSize() {
		return queue.size();
	}

	public synchronized void ClearAll() {
		queue.clear();
	}
}
