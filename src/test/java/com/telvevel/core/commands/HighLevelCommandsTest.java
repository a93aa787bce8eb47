/*
 * Checks that a batch query on a stream that was never opened ends with code 2998 after roughly
 * one second and leaves no batch pending.
 */
package com.telvevel.core.commands;

import static org.junit.Assert.*;

import com.telvevel.core.device.GenericDevice;
import com.telvevel.model.comm.IoStream;

import org.junit.Test;

public class HighLevelCommandsTest {

	@Test
	public void batchWithoutAnswerTimesOutAfterAboutASecond() {
		HighLevelCommands highLevelCommands = new IoStream("Unopened").getHighLevelCommands();
		highLevelCommands.prepareBatchQuery();
		// Queuing a single counter read is enough to make the batch pending.
		highLevelCommands.getServiceCunters(0, new GenericDevice(1, null).getSensors());
		assertTrue(highLevelCommands.isBatchQueryPending());

		long start = System.currentTimeMillis();
		assertEquals(2998, highLevelCommands.waitForBatchQueryCompleted());
		long elapsed = System.currentTimeMillis() - start;
		assertTrue(elapsed >= 900 && elapsed < 2000);
		assertFalse(highLevelCommands.isBatchQueryPending());
	}
}
