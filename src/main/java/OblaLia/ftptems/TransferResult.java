/*
 * Records the outcome of transferring one support file: the file, plus the IOException that failed
 * it if there was one. Success means only that the exception is null, so the one-argument
 * constructor records a success. getLocalizedMessage maps the outcome to one of two fixed messages
 * and, on failure, writes the exception to the RAS trace.
 */
package OblaLia.ftptems;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.IOException;

public class TransferResult
{
    private SupportFile file;
    private IOException exception;

    public TransferResult(SupportFile file)
    {
        this.file = file;
    }

    public TransferResult(SupportFile file, IOException exception)
    {
        this.file = file;
        // A null exception passed here also counts as success.
        this.exception = exception;
    }

    public boolean transferredSuccessfully()
    {
        return this.exception == null;
    }

    public String getLocalizedMessage()
    {
        RAS.entry(RASLevel.LOG_INFO);

        if (transferredSuccessfully())
        {
            RAS.exit(RASLevel.LOG_INFO);
            return Const.TRANSFER_SUCCESSFUL;
        }
        else
        {
            RAS.traceText(RASLevel.LOG_INFO, Const.TRANSFER_COMPLETED_WITH_ERROR);
            // The exception is only traced; the returned message does not include its text.
            RAS.exception(exception);

            RAS.exit(RASLevel.LOG_INFO);

            return Const.TRANSFER_COMPLETED_WITH_ERROR;
        }
    }

    public SupportFile getFile()
    {
        return file;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("TransferResult [transferredSuccessfully()=");
        sb.append(transferredSuccessfully());
        sb.append(", getLocalizedMesage()=");
        // Because this calls getLocalizedMessage, printing a failed result also writes its
        // exception to the trace.
        sb.append(getLocalizedMessage());
        sb.append("]");
        return sb.toString();
    }


}
