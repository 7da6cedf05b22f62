package net.bradano.utils;

/**
 * =========================================================================
 *
 * Dynamic ring buffers with concrete storage types
 *
 * For the primitive type:
 *
 * @param size
 *            - to allocate the internal buffer, must be specified in
 *            constructor.
 *
 * @param head
 *            - "put" position.
 *
 * @param tail
 *            - "get" position.
 *
 * @param cnt
 *            - number of elements in the buffer, may also be computed as dist
 *            betw head & tail (mod length).
 *
 * @param overrun
 *            - flag, indicating that oldest elements were dropped to avoid
 *            buffer overflow when putting new element into full buffer.
 *
 *
 * Size of buffer's internal storage will be fixed, but the number of elements
 * contained varies between 0 and size of internal storage (capacity).
 *
 *
 */
public abstract class ConcreteRingBuffer
{
    /**
     * Ring buffer of char values.
     */
    static public  class Character {

        /**
         * Capacity is buf.length. Inside ConcreteRingBuffer, the names Character, Short, Integer,
         * Long, Boolean and Double refer to these nested classes, not the java.lang types.
         */
        char buf[] = null;

        // "head" is the "library" terminolgy where "put" happens and "tail" is
        // where "get" happens.
        int head = 0;

        /**
         * head is the next slot put writes, and tail is the oldest element; both stay in
         * 0..buf.length-1.
         */
        int tail = 0;

        /**
         * When the buffer is full, head equals tail, so only cnt tells full apart from empty.
         */
        int cnt = 0;

        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Character(int size) {
            // A size of 0 makes every put throw ArrayIndexOutOfBoundsException, and a negative
            // size throws NegativeArraySizeException here.
            buf = new char[size];
        }

        /**
         * Only the indices are reset; old values stay in buf and still appear in copyBuffer.
         */
        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        /**
         * Stays true until clear or clearOverrun; get does not reset it.
         */
        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(char val) {
            // On a full buffer this slot is the oldest element, and it is overwritten.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            // The buffer was already full, so the oldest element is dropped and tail follows head.
            // With length 4, tail=head=1, put writes buf[1], head becomes 2, cnt is held at 4, and
            // tail becomes 2.
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, the position is counted back from the head, i.e.
         * "look into the ring"; it must be greater than -cnt.
         *
         * If offset > 0, it makes no sense and will throw
         * ArrayIndexOutOfBounds.
         */
        public void putatPosn(char val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // The valid offsets run from -(cnt-1) to 0. An empty buffer rejects every offset.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
           
            // The index wraps backwards past index 0. With length 8, head 1 and offset -3, this
            // writes buf[6].
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public char get() throws ArrayIndexOutOfBoundsException {
            // The empty check must come first, because when the buffer is empty buf[tail] holds a
            // stale value or is out of range.
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            char val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public char peek(int offset) throws ArrayIndexOutOfBoundsException {
            // offset counts from the oldest element, so 0 is what get would return next.
            if ((cnt == 0) || (offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            char val;
            // The index wraps past the end. With length 8, tail 6 and offset 3, this reads buf[1].
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public char[] copyBuffer() {
            // Copies all buf.length slots, not just cnt, so entries after the first cnt are stale
            // or default values.
            char[] tempBuffer = new char[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        /**
         * Writes the cnt live elements, oldest first, to dest[0..cnt-1]; the rest of dest is
         * untouched.
         */
        public void toArray(char dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // No wrap: the live elements sit in one run from tail.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                // Wrapped or full (head <= tail). With length 8, tail 6, head 2 and cnt 4,
                // buf[6..7] then buf[0..1] are copied.
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            // newsz equal to cnt is allowed and leaves the new buffer full.
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.Short: resize to less than current elements");
            }

            char[] newbuf = new char[newsz];
            toArray(newbuf);

            buf = newbuf;
            // After toArray the data starts at index 0, so the next put goes after it, or wraps to
            // 0 when the buffer is exactly full. With cnt 5 and newsz 5, head is 0; with newsz 8,
            // head is 5.
            head = (cnt == newsz) ? 0 : cnt;
            // The overrun flag is kept as it was.
            tail = 0;
        }
    }

    /**
     * =========================================================================
     *
     * Ring buffer of short values.
     */
    static public  class Short {

        /**
         * Same layout and rules as the Character buffer: head is the next write, tail the oldest,
         * and cnt separates full from empty.
         */
        short buf[] = null;
        int head = 0;
        int tail = 0;
        int cnt = 0;
        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Short(int size) {
            buf = new short[size];
        }

        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(short val) {
            // Same overwrite-on-full behaviour as Character.put: a full buffer loses its oldest
            // element and sets overrun.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, the position is counted back from the head, i.e.
         * "look into the ring"; it must be greater than -cnt.
         *
         * If offset > 0, it makes no sense and will throw
         * ArrayIndexOutOfBounds.
         */
        public void putatPosn(short val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // Accepts offsets from -(cnt-1) to 0, counted back from head.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            
            // Wraps backwards. With length 8, head 0 and offset -2, this writes buf[6].
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public short get() throws ArrayIndexOutOfBoundsException {
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            short val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public short peek(int offset) throws ArrayIndexOutOfBoundsException {
            // Offset 0 is the oldest element; valid offsets run from 0 to cnt-1.
            if ((cnt == 0) || (offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            short val;
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public short[] copyBuffer() {
            // Includes stale slots beyond cnt, starting at tail.
            short[] tempBuffer = new short[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        public void toArray(short dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // Contiguous case; otherwise the copy is split at the end of buf.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.Short: resize to less than current elements");
            }

            short[] newbuf = new short[newsz];
            toArray(newbuf);

            buf = newbuf;
            // The next put follows the copied data, or wraps to 0 when cnt fills newsz exactly.
            head = (cnt == newsz) ? 0 : cnt;
            tail = 0;
        }
    }

    /**
     * =========================================================================
     *
     * Dynamic ring buffers with concrete storage types
     *
     * For the primitive type: @param buf - internal array used to store
     * elements (length is a capacity).
     *
     */

    static public  class Integer {

        /**
         * Same layout and rules as the Character buffer.
         */
        int buf[] = null;

        int head = 0;
        int tail = 0;
        int cnt = 0;
        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Integer(int size) {
            buf = new int[size];
        }

        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(int val) {
            // A full buffer drops its oldest element here and sets overrun.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, the position is counted back from the head, i.e.
         * "look into the ring"; it must be greater than -cnt.
         *
         * If offset > 0, it makes no sense and will throw
         * ArrayIndexOutOfBounds.
         */
        public void putatPosn(int val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // Accepts offsets from -(cnt-1) to 0, counted back from head.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }

            // Wraps backwards past index 0 into the end of buf.
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public int get() throws ArrayIndexOutOfBoundsException {
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            int val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public int peek(int offset) throws ArrayIndexOutOfBoundsException {
            // Unlike Character.peek, an empty buffer reports its own message here.
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }
            if ((offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            int val;
            // Wraps past the end of buf. With length 4, tail 3 and offset 2, this reads buf[1].
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public int[] copyBuffer() {
            // Includes stale slots beyond cnt, starting at tail.
            int[] tempBuffer = new int[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        public void toArray(int dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // Contiguous case; otherwise the copy is split at the end of buf.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.int: resize to less than current elements");
            }

            int[] newbuf = new int[newsz];
            toArray(newbuf);

            buf = newbuf;
            // The next put follows the copied data, or wraps to 0 when cnt fills newsz exactly.
            head = (cnt == newsz) ? 0 : cnt;
            tail = 0;
        }
    }

    /**
     * =========================================================================
     *
     * Dynamic ring buffers with concrete storage types
     *
     * For the primitive type: @param buf - internal array used to store
     * elements (length is a capacity).
     */

    static public  class Long {

        /**
         * Same layout and rules as the Character buffer.
         */
        long buf[] = null;
        int head = 0;
        int tail = 0;
        int cnt = 0;
        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Long(int size) {
            buf = new long[size];
        }

        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(long val) {
            // A full buffer drops its oldest element here and sets overrun.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, then we are looking into the ring.
         *
         * If offset > 0, it will throw ArrayIndexOutOfBounds.
         */
        public void putatPosn(long val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // Accepts offsets from -(cnt-1) to 0, counted back from head.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                "offset greater than data available");
            }

            // Wraps backwards past index 0 into the end of buf.
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public long get() throws ArrayIndexOutOfBoundsException {
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            long val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public long peek(int offset) throws ArrayIndexOutOfBoundsException {
            // Valid offsets run from 0 to cnt-1, counted from tail.
            if ((cnt == 0) || (offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            long val;
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public long[] copyBuffer() {
            // Includes stale slots beyond cnt, starting at tail.
            long[] tempBuffer = new long[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        public void toArray(long dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // Contiguous case; otherwise the copy is split at the end of buf.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.long: resize to less than current elements");
            }

            long[] newbuf = new long[newsz];
            toArray(newbuf);

            buf = newbuf;
            // The next put follows the copied data, or wraps to 0 when cnt fills newsz exactly.
            head = (cnt == newsz) ? 0 : cnt;
            tail = 0;
        }
    }

    /**
     * =========================================================================
     *
     * Dynamic ring buffers with concrete storage types
     *
     * For the primitive type: @param buf - internal array used to store
     * elements (length is a capacity).
     */
    static public  class Boolean {
        /**
         * Same layout and rules as the Character buffer.
         */
        boolean buf[] = null;
        int head = 0;
        int tail = 0;
        int cnt = 0;
        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Boolean(int size) {
            buf = new boolean[size];
        }

        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(boolean val) {
            // A full buffer drops its oldest element here and sets overrun.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, then we are looking into the ring.
         *
         * If offset > 0, it will throw ArrayIndexOutOfBounds.
         */
        public void putatPosn(boolean val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // Accepts offsets from -(cnt-1) to 0, counted back from head.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                "offset greater than data available");
            }

            // Wraps backwards past index 0 into the end of buf.
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public boolean get() throws ArrayIndexOutOfBoundsException {
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            boolean val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public boolean peek(int offset) throws ArrayIndexOutOfBoundsException {
            // An empty buffer reports its own message before the range check.
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }
            if ((offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            boolean val;
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public boolean[] copyBuffer() {
            // Includes stale slots beyond cnt, starting at tail.
            boolean[] tempBuffer = new boolean[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        public void toArray(boolean dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // Contiguous case; otherwise the copy is split at the end of buf.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.boolean: resize to less than current elements");
            }

            boolean[] newbuf = new boolean[newsz];
            toArray(newbuf);

            buf = newbuf;
            // The next put follows the copied data, or wraps to 0 when cnt fills newsz exactly.
            head = (cnt == newsz) ? 0 : cnt;
            tail = 0;
        }
    }

    /**
     * =========================================================================
     *
     * Dynamic ring buffers with concrete storage types
     *
     * For the primitive type: @param buf - internal array used to store
     * elements (length is a capacity).
     */

    static public  class Double {
        /**
         * Same layout and rules as the Character buffer.
         */
        double buf[] = null;
        int head = 0;
        int tail = 0;
        int cnt = 0;
        boolean overrun = false;

        /**
         * Allocate new instance of ring buffer with internal storage for @size
         * elements.
         *
         * @param size
         *            - Storage size.
         */

        public Double(int size) {
            buf = new double[size];
        }

        public void clear() {
            head = 0;
            tail = 0;
            cnt = 0;
            overrun = false;
        }

        public boolean isOverrun() {
            return overrun;
        }

        /**
         * Acknowledge the overrun flag.
         */
        public void clearOverrun() {
            overrun = false;
        }

        public boolean isEmpty() {
            if (cnt == 0) {
                return true;
            }
            return false;
        }

        public int getNumAvailable() {
            return cnt;
        }

        public int getNumEmpty() {
            return buf.length - cnt;
        }

        /**
         * Put new element into buffer.
         *
         * @param val
         */
        public void put(double val) {
            // A full buffer drops its oldest element here and sets overrun.
            buf[head] = val;
            cnt++;
            head++;
            if (head >= buf.length) {
                head = 0;
            }
            if (cnt > buf.length) {
                overrun = true;
                cnt = buf.length;
                tail = head;
            }

        }

        /**
         * Overwrite the element at an offset relative to the head, without
         * moving the head.
         *
         * If offset = 0, the head position is written.
         *
         * If offset < 0, then we are looking into the ring.
         *
         * If offset > 0, it will throw ArrayIndexOutOfBounds.
         */
        public void putatPosn(double val, int offset)
                throws ArrayIndexOutOfBoundsException {
            // Accepts offsets from -(cnt-1) to 0, counted back from head.
            if ((offset > 0) || (offset <= -cnt)){
                throw new ArrayIndexOutOfBoundsException(
                "offset greater than data available");
            }

            // Wraps backwards past index 0 into the end of buf.
            if (( head + offset) < 0) {//When offset is negative
                buf[buf.length + ( head + offset)] = val;
            }
            else{
                buf[head + offset] = val;
            }
        }

        /**
         * Get the oldest element ("first in, first out"): "put" happens at
         * the head and "get" happens at the tail.
         *
         * @return Oldest element; throws if the ring is empty.
         */
        public double get() throws ArrayIndexOutOfBoundsException {
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }

            double val = buf[tail];
            tail++;
            if (tail >= buf.length) {
                tail = 0;
            }
            cnt--;
            return val;
        }

        /**
         * Peek into the ring at the given offset from the tail.
         *
         * @param offset
         *            - Offset (positive only) into array.
         * @return Element at given offset; throws if offset is out of range.
         */
        public double peek(int offset) throws ArrayIndexOutOfBoundsException {
            // An empty buffer reports its own message before the range check.
            if (cnt == 0) {
                throw new ArrayIndexOutOfBoundsException("ring buffer empty");
            }
            if ((offset < 0) || (offset >= cnt)) {
                throw new ArrayIndexOutOfBoundsException(
                        "offset greater than data available");
            }
            double val;
            if ((tail + offset) >= buf.length) {
                val = buf[tail + offset - buf.length];
            } else {
                val = buf[tail + offset];
            }
            return val;
        }

        /**
         * Copy the whole internal storage, unwrapped so that it starts at the
         * tail.
         */
        public double[] copyBuffer() {
            // Includes stale slots beyond cnt, starting at tail.
            double[] tempBuffer = new double[buf.length];
            for (int i = 0; i < buf.length; i++) {
                if ((tail + i) >= buf.length) {
                    tempBuffer[i] = buf[tail + i - buf.length];
                } else {
                    tempBuffer[i] = buf[tail + i];
                }
            }
            return tempBuffer;
        }

        public void toArray(double dest[]) throws IllegalArgumentException {
            if (dest.length < cnt) {
                throw new IllegalArgumentException("destination too small");
            }

            // Contiguous case; otherwise the copy is split at the end of buf.
            if (tail < head) {
                System.arraycopy(buf, tail, dest, 0, cnt);
            }

            else if (cnt != 0) {
                int tailLen = buf.length - tail;
                System.arraycopy(buf, tail, dest, 0, tailLen);
                System.arraycopy(buf, 0, dest, tailLen, cnt - tailLen);
            }
        }

        /**
         * Change the size of the internal storage, preserving the current
         * data. Resize to a smaller size is possible only as long as the
         * number of elements contained is not greater than the new size.
         *
         * @param newsz
         *            - New buffer size.
         */
        public void resize(int newsz) throws IllegalArgumentException {
            if (newsz < cnt) {
                throw new IllegalArgumentException(
                        "RingBuffer.double: resize to less than current elements");
            }

            double[] newbuf = new double[newsz];
            toArray(newbuf);

            buf = newbuf;
            // The next put follows the copied data, or wraps to 0 when cnt fills newsz exactly.
            head = (cnt == newsz) ? 0 : cnt;
            tail = 0;
        }
    }
}
