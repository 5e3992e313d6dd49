/*
 * Turns an XML mesh description into GPU vertex and index buffers in a single pass over the
 * parser's events, from the current event to END_DOCUMENT. The "faces" and "geometry" tags size
 * the index and vertex arrays. Each later attribute tag appends its floats to the vertex array in
 * the order the tags appear, and each "face" tag appends three indices. Once parsing ends or
 * fails, both arrays go to VertexBuffer and IndexBuffer, which create GL buffer objects.
 */
package com.privolix.data;

import static com.privolix.mother.mary.app.Constants.BYTES_PER_SHORT;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawModelNrm {

	private VertexBuffer mVertexBuffer;
	private IndexBuffer mIndexBuffer;

	/**
	 * Stays 0 when no "faces" tag is read, and is then reported by getFaceCount.
	 */
	private int faceCount = 0;

	public DrawModelNrm(XmlResourceParser parser) {
		float[] vertexArray = null;
		short[] indexArray = null;
		try {
			// Vertex attributes are interleaved: position, normal, texcoord,
			// tangent, binormal.
			int vertexIdx = 0;
			int indexIdx = 0;
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (tagName.equals("faces")) {
						faceCount = parser.getAttributeIntValue(null,
								"count", 0);
						// Three indices per triangle face, so count="100" gives 300 shorts.
						indexArray = new short[faceCount * 3];
					}
					if (tagName.equals("geometry")) {
						int vertexCount = parser.getAttributeIntValue(null,
								"vertexcount", 0);
						// Each vertex takes 14 floats (3 position, 3 normal, 2 texcoord, 3
						// tangent, 3 binormal), so vertexcount="500" gives 7000 floats.
						vertexArray = new float[vertexCount * (3 + 3 + 2 + 3 + 3)];
					}
					if (tagName.equals("position")) {
						float x = parser.getAttributeFloatValue(null, "x", 0);
						float y = parser.getAttributeFloatValue(null, "y", 0);
						float z = parser.getAttributeFloatValue(null, "z", 0);
						// Attribute tags seen before "geometry" are skipped because the array does
						// not exist yet.
						if (vertexArray != null) {
							vertexArray[vertexIdx++] = x;
							vertexArray[vertexIdx++] = y;
							vertexArray[vertexIdx++] = z;
						}
					}
					if (tagName.equals("normal")) {
						float x = parser.getAttributeFloatValue(null, "x", 0);
						float y = parser.getAttributeFloatValue(null, "y", 0);
						float z = parser.getAttributeFloatValue(null, "z", 0);
						if (vertexArray != null) {
							vertexArray[vertexIdx++] = x;
							vertexArray[vertexIdx++] = y;
							vertexArray[vertexIdx++] = z;
						}
					}
					if (tagName.equals("texcoord")) {
						float u = parser.getAttributeFloatValue(null, "u", 0);
						float v = parser.getAttributeFloatValue(null, "v", 0);
						if (vertexArray != null) {
							vertexArray[vertexIdx++] = u;
							vertexArray[vertexIdx++] = v;
						}
					}
					if (tagName.equals("tangent")) {
						float x = parser.getAttributeFloatValue(null, "x", 0);
						float y = parser.getAttributeFloatValue(null, "y", 0);
						float z = parser.getAttributeFloatValue(null, "z", 0);
						if (vertexArray != null) {
							vertexArray[vertexIdx++] = x;
							vertexArray[vertexIdx++] = y;
							vertexArray[vertexIdx++] = z;
						}
					}
					if (tagName.equals("binormal")) {
						float x = parser.getAttributeFloatValue(null, "x", 0);
						float y = parser.getAttributeFloatValue(null, "y", 0);
						float z = parser.getAttributeFloatValue(null, "z", 0);
						if (vertexArray != null) {
							vertexArray[vertexIdx++] = x;
							vertexArray[vertexIdx++] = y;
							vertexArray[vertexIdx++] = z;
						}
					}
					if (tagName.equals("face")) {
						// The int attribute is narrowed to short, so values above 32767 wrap to
						// negative numbers.
						short v1 = (short) parser.getAttributeIntValue(null,
								"v1", 0);
						short v2 = (short) parser.getAttributeIntValue(null,
								"v2", 0);
						short v3 = (short) parser.getAttributeIntValue(null,
								"v3", 0);
						if (indexArray != null) {
							indexArray[indexIdx++] = v1;
							indexArray[indexIdx++] = v2;
							indexArray[indexIdx++] = v3;
						}
					}
				}
				// Moves to the next event; without this the loop would see the same event forever.
				parser.next();
			}
			parser.close();
		} catch (XmlPullParserException e) {
			Log.e("TAG",
					"Failure of .getEventType or .next, probably bad file format");
		} catch (IOException e) {
			Log.e("TAG", "Unable to read resource file");
			e.printStackTrace();
		}
		// Reached after a parse or read error as well, so the buffers are built from whatever was
		// filled before it.
		mVertexBuffer = new VertexBuffer(vertexArray);
		mIndexBuffer = new IndexBuffer(indexArray);
	}

	public VertexBuffer getVertexBuffer() {
		return mVertexBuffer;
	}

	public IndexBuffer getIndexBuffer() {
		return mIndexBuffer;
	}

	public int getFaceCount() {
		return faceCount;
	}

	/**
	 * Copies the array into a direct buffer in native byte order and rewinds it to position 0, so
	 * a reader starts at the first element.
	 */
	public static ShortBuffer makeShortBuffer(short[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * BYTES_PER_SHORT);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		sb.put(arr);
		((Buffer) sb).position(0);
		return sb;
	}
}
