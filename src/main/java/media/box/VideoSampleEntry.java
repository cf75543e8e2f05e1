/*
 * Writes a video sample entry box as a header, then a fixed 78-byte body holding dimensions,
 * resolution, frame count, compressor name and depth, then any child boxes. getSize has to match
 * exactly the bytes writeTo emits.
 */
package media.box;

import media.api.WritableBox;
import media.io.BoxWriter;
import media.io.PascalString;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public final class VideoSampleEntry
    extends
        MediaBoxBase
    implements
        WritableBox
{
    private int width;
    private int height;
    /**
     * Written as 16.16 fixed-point values.
     */
    private double horizontalDpi = 72;
    private double verticalDpi = 72;
    private int frameCount = 1;
    private String compressorName = "";
    private int depth = 24;
    /**
     * Three zero entries, written as three 32-bit fields.
     */
    private long[] reserved = new long[3];

    public VideoSampleEntry
    (
        String type
    )
    {
        super( type );
    }

    @Override
    public long getSize ()
    {
        // 78 is the body length allocated in writeTo. With no children and a normal header, the
        // size is 78 + 8 = 86.
        long sizeWithDirectChild = getChildrenSize() + 78;
        // a 16-byte header is used for large boxes or when the size does not fit in 32 bits
        return sizeWithDirectChild + (( largeBox || ( sizeWithDirectChild + 8 >= 0x100000000L )) ? 16 : 8 );
    }

    public String getCompressorName ()
    {
        return compressorName;
    }

    public int getDepth ()
    {
        return depth;
    }

    public int getFrameCount ()
    {
        return frameCount;
    }

    public int getHeight ()
    {
        return height;
    }

    public double getHorizontalDpi ()
    {
        return horizontalDpi;
    }

    public double getVerticalDpi ()
    {
        return verticalDpi;
    }

    public int getWidth ()
    {
        return width;
    }

    public void setHeight
    (
        int height
    )
    {
        this.height = height;
    }

    public void setWidth
    (
        int width
    )
    {
        this.width = width;
    }

    @Override
    public void writeTo
    (
        WritableByteChannel writableByteChannel
    )
        throws IOException
    {
        writableByteChannel.write( getHeader() );
        // Body layout: 6 zero bytes, three 16-bit fields, 12 reserved bytes, width and height, two
        // resolutions, a 32-bit zero, frame count, 32 bytes of compressor name, depth and a final
        // 16-bit field. Together these total 78 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate( 78 );

        // leave the first 6 bytes zero
        ( (Buffer) byteBuffer ).position( 6 );

        // version comes from MediaBoxBase.
        BoxWriter.writeUInt16( byteBuffer, version );
        BoxWriter.writeUInt16( byteBuffer, 0 );
        BoxWriter.writeUInt16( byteBuffer, 0 );

        BoxWriter.writeUInt32( byteBuffer, reserved[0] );
        BoxWriter.writeUInt32( byteBuffer, reserved[1] );
        BoxWriter.writeUInt32( byteBuffer, reserved[2] );

        BoxWriter.writeUInt16( byteBuffer, getWidth() );
        BoxWriter.writeUInt16( byteBuffer, getHeight() );
        BoxWriter.writeFixedPoint1616( byteBuffer, getHorizontalDpi() );
        BoxWriter.writeFixedPoint1616( byteBuffer, getVerticalDpi() );
        BoxWriter.writeUInt32( byteBuffer, 0 );
        BoxWriter.writeUInt16( byteBuffer, getFrameCount() );
        // A length byte and the name bytes are followed by zero padding up to 31 bytes. A 5-byte
        // name gets 26 zero bytes. Names longer than 31 bytes overrun the 78-byte buffer, and put
        // then throws BufferOverflowException.
        BoxWriter.writeUInt8( byteBuffer, PascalString.lengthInBytes( getCompressorName() ));
        byteBuffer.put( PascalString.toBytes( getCompressorName() ));
        int compressorNameBytesHandled = PascalString.lengthInBytes( getCompressorName() );
        while ( compressorNameBytesHandled < 31 )
        {
            compressorNameBytesHandled += 1;
            byteBuffer.put( (byte) 0 );
        }
        BoxWriter.writeUInt16( byteBuffer, getDepth() );
        BoxWriter.writeUInt16( byteBuffer, 65535 );

        // rewind resets the position to 0, so the channel receives all 78 bytes.
        writableByteChannel.write( ( ByteBuffer ) ( (Buffer) byteBuffer ).rewind() );
        // Children follow the body, which matches the getChildrenSize term in getSize.
        writeChildren( writableByteChannel );
    }
}
