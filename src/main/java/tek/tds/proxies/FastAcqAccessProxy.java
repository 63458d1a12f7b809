package tek.tds.proxies;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import tek.api.gpib.GpibDevice;
import tek.api.tds.waveform.WaveformImportException;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.AcquisitionSystemInterface;
import tek.apps.dso.proxies.FastAcqAccessProxyInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WfmpreSystemInterface;

/** 
 * Description: 
 *	This class is the implementation of the class the performs UTEKSCOPE 
 * Waveform access issues. 
*/ 
public class FastAcqAccessProxy extends AbstractGpibProxy implements FastAcqAccessProxyInterface 
{
    protected AcquisitionSystemInterface  anAcqProxy;

    public FastAcqAccessProxy(GpibDevice aDevice)
    {
        setDevice(aDevice);
    }

    /**
     * Reads one curve from the current scope source into dataBuffer and returns the same array.
     * Any failure after the device is locked, including a source that is off, is reported only as
     * WaveformImportException.
     */
    public long[][] doFastAcqDataImport(String source, long[][] dataBuffer)
    throws WaveformImportException
    {
        boolean importError = false;
        byte[] byteArray = new byte[256];
        anAcqProxy = ScopeProxyRegistry.getRegistry().getAcquisitionSystemProxy();
        WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
        AcquisitionSystemInterface acqSystem = ScopeProxyRegistry.getRegistry().getAcquisitionSystemProxy();
        
        int oldPriority = Thread.NORM_PRIORITY;
        
        // Synchronizing on the device and then calling lock() keeps other threads off the bus from
        // the command through the last data byte. Both exit paths below call unlock(), so the lock
        // never outlives this block.
        synchronized (getDevice())
        {
            getDevice().lock();
            
            // In case I/O is slow or the calculation takes a long time,
            // change the priority of this thread.
            try
            {
                // The old priority is saved first so it can be put back after the import, whether
                // or not the import succeeds.
                oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            }
            catch (Exception e)
            {
                System.err.println("Could not change priority \n");
            }

            try
            {
                // check if source is on
                if (!ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().isSourceOn(source))
                {
                    throw new WaveformImportException();
                }

                // set the UTEKSCOPE Source
                wfmMgr.setSource(source);

                // Fast acquisition is turned on only when the acquisition state reads "0".
                if ((acqSystem.getAcquisitionState()).equals("0"))
                {
                    acqSystem.setFastAcqState("ON");
                }

                // set the curve format to BINARY 
                getDevice().send("WFMOutpre:ENCdg BIN");
                getDevice().send("WFMOutpre:BYT_Or MSB");
                // Acquisition is stopped before CURVE? so the record is not replaced while it is
                // being read.
                if ("1".equals(anAcqProxy.getAcquisitionState()))
                {
                    anAcqProxy.setAcquisitionState("STOP");
                }
                getDevice().send("CURVE?");
                getDevice().receiveSetup();
                // assume single curve
                // get the 1st 2 bytes
                // read the 1st byte & check if it begins with a "#" 
                getDevice().getGpibBus().readDataBytes(byteArray, 2);
                if (byteArray[0] != 35)
                { // 35 is the ascii value of '#'
                    importError = true;
                    throw new WaveformImportException();
                }

                // A non-digit here makes parseInt throw. The outer catch turns that into an import
                // error.
                int byteCount = Integer.parseInt(String.valueOf((char)byteArray[1]).concat(""));
                // Only widths 2 to 9 are accepted. A width of 9 digits still fits in an int.
                if ((byteCount <= 1) || (byteCount > 9))
                { // byteCount has to be greater than 1 and not larger than 9
                    importError = true;
                    throw new WaveformImportException();
                }

                // get the next byteCount number of bytes from the buffer
                getDevice().getGpibBus().readDataBytes(byteArray, byteCount);

                //Number of bytes
                String length = "";
                // convert each byte to char & then to integer and append each byte to get the length
                // NOTE: The length field indicates the number of bytes in the acquired data.
                for (int i = 0; i < byteCount; i++)
                {
                    // Each byte must be an ASCII digit. For "1000", byteCount is 4 and the digits
                    // join to "1000".
                    length = String.valueOf(length).concat(String.valueOf(Integer.parseInt(String.valueOf((char)byteArray[i]).concat(""))));
                }
                //convert to a int value
                int lengthOfdata = Integer.parseInt(length);

                // use this number and read that many points from the
                // buffer+1 (to skip the trailing "\n")
                byte[] curveBuffer = new byte[lengthOfdata + 1];
                // One extra byte is read to take the trailing newline off the bus. For a length of
                // 1000, this reads 1001 bytes.
                getDevice().getGpibBus().readDataBytes(curveBuffer, lengthOfdata + 1);

                int bytePerPoint = Integer.parseInt(getDevice().getReplyForQuery("WFMOutpre:BYT_Nr?"));

                ByteArrayInputStream byteStream = new ByteArrayInputStream(curveBuffer);
                DataInputStream dataStream = new DataInputStream(byteStream);
                byte[] bytedataArray = new byte[8];

                // Only 8-byte points are decoded. With any other width, the data is read and
                // discarded, and dataBuffer comes back unchanged.
                if (bytePerPoint == 8)
                {
                    // This fills 500 x 200 = 100000 big-endian longs, which is 800000 bytes.
                    // dataBuffer is indexed [col][row], so it must be at least 200 by 500. A short
                    // record fails on readLong and becomes an import error.
                    for (int row = 0; row < 500; row++)
                    {
                        for (int col = 0; col < 200; col++)
                        {
                            long tempValue;
                            try
                            {
                                tempValue = dataStream.readLong();
                                dataBuffer[col][row] = tempValue;
                            }
                            catch (Exception e)
                            {
                                System.out.println("Import Error");
                                throw new WaveformImportException();
                            }
                        }
                    }
                }
            }
            catch (Exception wfmExc)
            {
                // Every exception in the try, including the WaveformImportExceptions thrown above,
                // lands here. The real cause is lost.
                importError = true;
                System.out.println("Import Error");
            }

            try
            {
                // The priority is restored before any exception is rethrown, so a failed import
                // does not leave the thread at MAX_PRIORITY.
                Thread.currentThread().setPriority(oldPriority);
            }
            catch (Exception e)
            {
                System.out.println("Could not return normal priority \n");
            }

            // The device is unlocked on the error path too, before the exception leaves the
            // synchronized block.
            if (importError)
            {
                getDevice().unlock();
                throw new WaveformImportException();
            }
            getDevice().unlock();
        }
        return dataBuffer;

    }

    /**
     * This has the same sequence as doFastAcqDataImport, except that fast acquisition is never
     * switched on and nothing is printed on failure.
     */
    public long[][] dowfmDbDataImport(String source, long[][] dataBuffer)
    throws WaveformImportException
    {
        boolean importError = false;
        byte[] byteArray = new byte[256];
        anAcqProxy = ScopeProxyRegistry.getRegistry().getAcquisitionSystemProxy();
        WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
        ScopeProxyRegistry.getRegistry().getAcquisitionSystemProxy();
        
        int oldPriority = Thread.NORM_PRIORITY;
        
        synchronized (getDevice())
        {
            getDevice().lock();
            
            // In case I/O is slow or the calculation takes a long time,
            // change the priority of this thread.
            try
            {
                oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            }
            catch (Exception e)
            {
                System.err.println("Could not change priority \n");
            }

            try
            {
                // check if source is on
                if (!ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().isSourceOn(source))
                {
                    throw new WaveformImportException();
                }

                // set the UTEKSCOPE Source
                wfmMgr.setSource(source);

                // set the curve format to BINARY 
                getDevice().send("WFMOutpre:ENCdg BIN");
                getDevice().send("WFMOutpre:BYT_Or MSB");
                // Acquisition is stopped before CURVE? so the record is not replaced while it is
                // being read.
                if ("1".equals(anAcqProxy.getAcquisitionState()))
                {
                    anAcqProxy.setAcquisitionState("STOP");
                }
                getDevice().send("CURVE?");
                getDevice().receiveSetup();
                // assume single curve
                // get the 1st 2 bytes
                // read the 1st byte & check if it begins with a "#" 
                getDevice().getGpibBus().readDataBytes(byteArray, 2);
                if (byteArray[0] != 35)
                { // 35 is the ascii value of '#'
                    importError = true;
                    throw new WaveformImportException();
                }

                int byteCount = Integer.parseInt(String.valueOf((char)byteArray[1]).concat(""));
                // Only widths 2 to 9 are accepted. A width of 9 digits still fits in an int.
                if ((byteCount <= 1) || (byteCount > 9))
                { // byteCount has to be greater than 1 and not larger than 9
                    importError = true;
                    throw new WaveformImportException();
                }

                // get the next byteCount number of bytes from the buffer
                getDevice().getGpibBus().readDataBytes(byteArray, byteCount);

                //Number of bytes
                String length = "";
                // convert each byte to char & then to integer and append each byte to get the length
                // NOTE: The length field indicates the number of bytes in the acquired data.
                for (int i = 0; i < byteCount; i++)
                {
                    length = String.valueOf(length).concat(String.valueOf(Integer.parseInt(String.valueOf((char)byteArray[i]).concat(""))));
                }
                //convert to a int value
                int lengthOfdata = Integer.parseInt(length);

                // use this number and read that many points from the
                // buffer+1 (to skip the trailing "\n")
                byte[] curveBuffer = new byte[lengthOfdata + 1];
                // One extra byte is read to take the trailing newline off the bus.
                getDevice().getGpibBus().readDataBytes(curveBuffer, lengthOfdata + 1);

                int bytePerPoint = Integer.parseInt(getDevice().getReplyForQuery("WFMOutpre:BYT_Nr?"));

                ByteArrayInputStream byteStream = new ByteArrayInputStream(curveBuffer);
                DataInputStream dataStream = new DataInputStream(byteStream);
                byte[] bytedataArray = new byte[8];

                // Only 8-byte points are decoded into the 200 x 500 [col][row] buffer. Any other
                // width leaves dataBuffer unchanged.
                if (bytePerPoint == 8)
                {
                    for (int row = 0; row < 500; row++)
                    {
                        for (int col = 0; col < 200; col++)
                        {
                            long tempValue;
                            try
                            {
                                tempValue = dataStream.readLong();
                                dataBuffer[col][row] = tempValue;
                            }
                            catch (Exception e)
                            {
                                throw new WaveformImportException();
                            }
                        }
                    }
                }
            }
            catch (Exception wfmExc)
            {
                // Every exception in the try lands here. It is rethrown as a plain
                // WaveformImportException after the priority is restored and the device is
                // unlocked.
                importError = true;
            }

            try
            {
                Thread.currentThread().setPriority(oldPriority);
            }
            catch (Exception e)
            {
                System.out.println("Could not return normal priority \n");
            }

            if (importError)
            {
                getDevice().unlock();
                throw new WaveformImportException();
            }
            getDevice().unlock();
        }
        return dataBuffer;

    }

    /**
     * Combines the first 8 bytes of b, low byte first. Each byte is masked with 0xFF so sign
     * extension does not set the upper bits. b must hold at least 8 bytes.
     */
    public long readLongByte(byte[] b)
    {
        long finalLong = 0;
        int count = 0;
        for (int i = 0; i < 8; i++)
        {
            finalLong |= (((long)b[i]) & 0xFF) << count;
            count += 8;
        }

        return finalLong;
    }

}
