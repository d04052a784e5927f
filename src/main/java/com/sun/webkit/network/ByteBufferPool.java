/*
 * Keeps one thread-safe queue of direct byte buffers, all of the same size, and hands out
 * allocators. Each allocator limits how many buffers it holds at once with its own semaphore.
 * allocate blocks until a permit is free, then reuses a queued buffer or creates a new one.
 * release returns the buffer to the shared queue and frees the permit.
 */
package com.sun.webkit.network;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

final class ByteBufferPool {

    private final Queue<ByteBuffer> byteBuffers =
            new ConcurrentLinkedQueue<ByteBuffer>();

    private final int bufferSize;

    private ByteBufferPool(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    static ByteBufferPool newInstance(int bufferSize) {
        return new ByteBufferPool(bufferSize);
    }

    ByteBufferAllocator newAllocator(int permits) {
        return new ByteBufferAllocatorImpl(permits);
    }

    private final class ByteBufferAllocatorImpl implements ByteBufferAllocator {

        private final Semaphore semaphore;

        private ByteBufferAllocatorImpl(int permits) {
            semaphore = new Semaphore(permits);
        }

        @Override
        public ByteBuffer allocate() throws InterruptedException {
            semaphore.acquire();
            ByteBuffer buffer = byteBuffers.poll();
            if (buffer == null) {
                buffer = ByteBuffer.allocateDirect(bufferSize);
            }
            return buffer;
        }

        @Override
        public void release(ByteBuffer buffer) {
            // clear resets the position and limit, so the next borrower gets the full capacity.
            buffer.clear();
            byteBuffers.add(buffer);
            semaphore.release();
        }
    }
}
