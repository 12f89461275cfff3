/*
 * Keeps a high-score table of parallel name and score arrays as record 1 of the record store
 * "rms1", and reads a value from the store "level1". saveScores sorts the arrays and writes them
 * as int-then-UTF pairs. loadScores reads the pairs back in the same order into caller arrays, so
 * both sides need the same entry count. Each method opens its store, works through the shared
 * static stream fields and closes the store once the work succeeds. Errors are logged, not thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
	static RecordStore scoreStore;
	static RecordStore levelStore;
	static ByteArrayInputStream inputBuffer;
	static ByteArrayOutputStream outputBuffer;
	static DataInputStream dataIn;
	static DataOutputStream dataOut;
	static byte[] recordBytes;
	static String[] names = {"A","B","C","D","E","F"};
	static int[] scores = {0,0,0,0,0,0};
	
	/**
	 * Exchange sort into descending score order, moving names along with scores; equal scores are
	 * not swapped. For example, {3,7} with {"A","B"} becomes {7,3} with {"B","A"}.
	 */
	static final void sortScores(String[] names,int[] scores)
	{
		for(int i = 0; i < (scores.length - 1); i++)
		{
			for(int j = i + 1; j < scores.length; j++)
			{
				int score; 
				String name ;
				if(scores[i] < scores[j])
				{
					score = scores[i];
					scores[i] = scores[j];
					scores[j] = score;
					
					name = names[i] ;
					names[i] = names[j];
					names[j] = name ;
				}
			}
		}
	}

	static final void saveScores(String[] n, int[] s )
	{
		int i;

		try 
		{
			scoreStore = RecordStore.openRecordStore("rms1", true);
			outputBuffer = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(outputBuffer);
			// Reorders the caller's arrays in place.
			sortScores(n,s);
			
			for(i = 0; i<n.length ; i++)
			{
				dataOut.writeInt(s[i]);
				dataOut.writeUTF(n[i]);
			}
			
			recordBytes = outputBuffer.toByteArray();
			
			// Overwrites record 1 if one exists; otherwise adds the record, which gets ID 1 in a
			// new store.
			if (scoreStore.getNumRecords() > 0)
			{
				scoreStore.setRecord(1, recordBytes, 0, recordBytes.length);
			}
			else
			{
				scoreStore.addRecord(recordBytes, 0, recordBytes.length);
			}
			
			scoreStore.closeRecordStore();
			dataOut = null;
			outputBuffer = null;
		}
		catch(Exception e)
		{ 
			System.out.println("Exception caught "+e);
			try { scoreStore.closeRecordStore(); } catch(Exception ex) {}
		}
	}

	static final void loadScores( String[] names, int[] scores )
	{
		try
		{
			scoreStore = RecordStore.openRecordStore("rms1", true);
			
			if (scoreStore.getNumRecords() > 0)
			{
				recordBytes = scoreStore.getRecord(1);
				inputBuffer = new ByteArrayInputStream(recordBytes);
				dataIn = new DataInputStream(inputBuffer);
				
				// A record with fewer pairs throws at its end, leaving earlier slots filled and
				// the rest unchanged.
				for(int i = 0; i < names.length ; i++ )
				{
					scores[i] = dataIn.readInt();
					names[i]  = dataIn.readUTF();
				}
				
				dataIn = null;
				inputBuffer = null;
			}
			else {}	
			
			scoreStore.closeRecordStore();
		}
		catch(Exception e)
		{ 
			System.out.println("Exception caught "+e);
			try { scoreStore.closeRecordStore(); } catch(Exception ex) {}
		}
	}

	static final void loadLevel()
	{
		try
		{
			levelStore = RecordStore.openRecordStore("level1", true);
			
			// An empty store is opened and closed without reading anything.
			if (levelStore.getNumRecords() > 0)
			{
				recordBytes = levelStore.getRecord(1);
				inputBuffer = new ByteArrayInputStream(recordBytes);
				dataIn = new DataInputStream(inputBuffer);
				int i = dataIn.readInt();
				
				dataIn = null;
				inputBuffer = null;
			}
			else {}	
			
			levelStore.closeRecordStore();
		}
		catch(Exception e)
		{ 
			System.out.println("Exception caught "+e);
		}
	}

}
