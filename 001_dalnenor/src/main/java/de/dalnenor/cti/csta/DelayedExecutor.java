/*
 * Runs queued Runnables one at a time on a single worker thread that enqueue starts on demand,
 * holding each back until at least delay ms have passed since it was enqueued. Each entry carries
 * its enqueue time and a sequence number. shutdown lets the queue drain before the worker exits,
 * while halt stops it after the current task; the worker then clears itself so a later enqueue
 * starts a new one.
 */
package de.dalnenor.cti.csta;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DelayedExecutor implements Runnable
{
	private LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private Thread worker = null;	
	private long  sequence = 0;
	/**
	 * Read once per instance from a system property, default 100 ms; a non-numeric value makes
	 * construction throw NumberFormatException, and 0 turns the delay off.
	 */
	private long  delay = Long.parseLong(java.lang.System.getProperty("de.dalnenor.cti.cstaxml.DelayedExecutor.delay", "100"));
	private boolean stopping = false;
	private boolean halted = false;
	
	public void enqueue(Runnable r)
	{
		if (worker == null)
		{
			worker = new Thread(this);
			worker.start();
		}			
		
		Hashtable  sendObject = new Hashtable();
		long myNumber = sequence;
		sequence++;
		sendObject.put("eventSequenceNumber", new Long(myNumber));
		sendObject.put("time", new Long(Calendar.getInstance().getTimeInMillis()));
				
		sendObject.put("runnable", r);
		queue.add(sendObject);
	}
	
	public void shutdown()
	{
		stopping = true;
	}
	
	public void halt()
	{
		halted = true;
	}

	public void run()
	{
		while ((!halted) && ((!stopping) || (!queue.isEmpty()) ))
		{
			Hashtable  recvObject = null;
			
			try 
			{
				// The 5-second poll timeout lets an idle worker recheck the halted and stopping
				// flags.
				recvObject = (Hashtable) queue.poll(5000, TimeUnit.MILLISECONDS);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
									
			if ((recvObject == null) ) continue;
						
			long eventSequenceNumber = 0;
			eventSequenceNumber = ((Long)recvObject.get("eventSequenceNumber")).longValue();			
			long createTime = ((Long)recvObject.get("time")).longValue();
			
			long timeAfterReceive = Calendar.getInstance().getTimeInMillis();
			// check the delay 
			if (delay != 0)
			{
				// Example: enqueued at 1000 and dequeued at 1030 with delay 100 gives a 70 ms
				// sleep; an entry that waited 100 ms or more runs at once.
				long diff = timeAfterReceive - createTime;			
				if (diff < delay)
				{
					// needed to slow down
					diff = delay - diff;							
					try 
					{
						Thread.sleep(diff);	
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}	

			long timeAfterSleeping = Calendar.getInstance().getTimeInMillis();					
													
			Runnable r = (Runnable)recvObject.get("runnable");
			if (r != null)
			{
				try
				{
					r.run();
				}
				catch (RuntimeException e)
				{
					// A runtime exception from one task is printed and the loop goes on to the
					// next entry.
					e.printStackTrace();
				}
			}
				
		}
		
		worker = null;
		
	}


}
