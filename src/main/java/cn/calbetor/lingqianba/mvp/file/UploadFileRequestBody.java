/*
 * Streams a local file as an untyped binary request body and reports the running byte count to the
 * observer after each chunk.
 */
package cn.calbetor.lingqianba.mvp.file;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part that reports the bytes written so far to its observer. writeTo runs on OkHttp's
 * thread, so the progress callbacks do too.
 */
public class UploadFileRequestBody extends RequestBody {

    private final File file;
    private final FileUploadObserver<ResponseBody> fileUploadObserver;

    public UploadFileRequestBody(File file, FileUploadObserver<ResponseBody> fileUploadObserver) {
        this.file = file;
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is the file length at write time, the same value that contentLength gives for the
        // Content-Length header.
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            long read;
            // Reads up to 8192 bytes per pass straight into the sink's buffer; an empty file
            // returns -1 at once, so it gets no progress call.
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                written += read;
                // Flushing each chunk makes the count follow bytes passed on, not bytes left in
                // the buffer; a 20000-byte file reports 8192, then 16384, then 20000.
                sink.flush();
                fileUploadObserver.onProgressChange(written, total);
            }
        }
    }
}
