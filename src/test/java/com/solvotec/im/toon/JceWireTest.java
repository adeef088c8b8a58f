/*
 * Round-trips the IM structs through the JCE streams: write serialises a struct with its own
 * writeTo, and read fills a fresh instance from those bytes with readFrom, so each test compares
 * what one side wrote with what the other side decodes. The cases cover numbers past the int range
 * and a long text, fields the writer left null, a required tag that is absent, and a list whose
 * elements carry tags the reader does not know.
 */
package com.solvotec.im.toon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The IM structs on the JCE wire: what one side writes the other reads back, and the rules for
 * fields that are missing or unknown.
 */
public class JceWireTest {

    private static byte[] write(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        struct.writeTo(os);
        return os.toByteArray();
    }

    private static <T extends JceStruct> T read(byte[] bytes, T struct) {
        struct.readFrom(new JceInputStream(bytes));
        return struct;
    }

    @Test
    public void structsReadBackEqual() {
        char[] longText = new char[300];
        Arrays.fill(longText, '字');
        // Two of the numbers are beyond the int range (5_000_000_000 and 1_500_000_000_000), one
        // is -1, and the text is 300 characters long, so the round trip checks wide numbers,
        // negative numbers and long strings.
        MsgReq msg = new MsgReq("m-1", 5_000_000_000L, 1_500_000_000_000L, -1, "f_1", "f_2",
                "c_2", new String(longText), "{\"text\":\"hi\"}".getBytes(StandardCharsets.UTF_8),
                0, 300, 1, "c_1", new ArrayList<>(Arrays.asList("100", "101")));
        assertEquals(msg, read(write(msg), new MsgReq()));

        BizMsg notice = new BizMsg();
        notice.setCatalogId(70_000);
        notice.setSummary("@you");
        notice.setAtType(2);
        notice.setAtFeeds(new ArrayList<>(Arrays.asList(new Feed("c_1", "u_1"), new Feed("c_2", "u_2"))));
        assertEquals(notice, read(write(notice), new BizMsg()));
    }

    @Test
    public void missingFields() {
        // An optional null string is left out and reads back as the field's default "".
        MsgReq msg = new MsgReq();
        msg.setMsg_id("m-1");
        msg.setTo_client_id(null);
        MsgReq back = read(write(msg), new MsgReq());
        assertEquals("", back.getTo_client_id());
        // The seq id was never set, so the constructor's default value must come back unchanged.
        assertEquals(msg.getSeq_id(), back.getSeq_id());
        // Unlike the string field above, this field reads back as null rather than as a default
        // when nothing was written for it.
        assertNull(back.getTo_toon_type());

        // MsgAck has no from at tag 4 here, and MsgReq requires it.
        MsgAck ack = new MsgAck("m-1", 1, 52, null, null, 0, 0, 0);
        try {
            // The bytes are decoded into a different struct from the one written. Only a
            // DecodeException counts as a pass; any other exception fails the test.
            read(write(ack), new MsgReq());
            fail("a stream without required tag 4 was accepted");
        } catch (JceInputStream.DecodeException expected) {
        }
    }

    /** A newer writer's MsgAck: the known fields, then fields of tags this reader does not know. */
    private static final class NewerAck extends JceStruct {
        final MsgAck ack;

        NewerAck(MsgAck ack) {
            this.ack = ack;
        }

        @Override
        public void writeTo(JceOutputStream os) {
            ack.writeTo(os);
            // The extra values are each of a different kind: bytes, a map of long lists, a nested
            // struct and a string list. They sit at tags above those MsgAck writes, so the reader
            // must skip every kind to reach the end of the element.
            os.write(new byte[]{1, 2, 3}, 9);
            os.write(Collections.singletonMap("k", Arrays.asList(1L, Long.MAX_VALUE)), 14);
            os.write(new Feed("c_9", "u_9"), 15);
            os.write(Arrays.asList("x", "y"), 200);
        }

        @Override
        public void readFrom(JceInputStream is) {
        }
    }

    @Test
    public void unknownTagsAreSkipped() {
        MsgAck first = new MsgAck("m-1", 7, 52, "f_1", "f_2", 0, 1, 0);
        MsgAck second = new MsgAck("m-2", 8, 53, "f_1", "g_1", 0, 0, 7);
        JceOutputStream os = new JceOutputStream();
        // The list sits at tag 0, and a string at tag 3 follows it. Reading the list must not be
        // disturbed either by the unknown tags inside each element or by the value after the list.
        os.write(Arrays.asList(new NewerAck(first), new NewerAck(second)), 0);
        os.write("trailing", 3);

        OffMsgCountACK back = read(os.toByteArray(), new OffMsgCountACK());
        // Equality with the plain MsgAcks shows two things: each element's extra fields were
        // dropped, and the second element started at the right byte.
        assertEquals(Arrays.asList(first, second), back.getAcks());
    }
}
