/*
 * Defines a check that takes a start value, an object, a type, a size and an optional exception,
 * plus a stats printout; Mock.get hands out one shared implementation whose methods do nothing.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerializationAlarm {
	void check(long start, @Nullable Object object, @Nullable Class<?> type, int size, @Nullable Exception ex);
	void printStats();
	
	public final static class Mock {
		@NotNull
		public static SerializationAlarm get() {
			return mock;
		}
		private Mock() {}
		
		private final static class SerializationAlarmMock implements SerializationAlarm {
			@Override
			public void check(long start, @Nullable Object object, @Nullable Class<?> type, int size, @Nullable Exception ex) {}
			@Override
			public void printStats() {}
			
		}
		
		@NotNull
		private final static SerializationAlarm mock = new SerializationAlarmMock(); 
	}
}
