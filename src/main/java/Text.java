/*
 * Draws bitmap-font text with MIDP Graphics. loadFonts reads glyph rectangles for each font page
 * and a UTF-16 character map. loadTexts reads a table of byte-encoded strings addressed by id. The
 * render and width methods turn each byte into a glyph cut from Menu.getImage for the chosen page,
 * and small negative bytes are reserved for space, line break and substitution markers. parseText
 * splits a string into word-wrapped line offsets, which renderParseText then draws inside a
 * rectangle with alignment, scrolling and an optional highlighted row; parseText also sets the
 * static font index that renderParseText reads.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class Text
{
    // TEXTS

    private static short[][] _FontX;
    /**
     * Per font page and indexed by glyph, _FontX and _FontY give a glyph's top-left corner in that
     * page's image and _FontW its width. _FontH, _FontSpace and _FontDx hold one line height,
     * space width and inter-glyph gap per page.
     */
    private static short[][] _FontY;
    private static byte[][] _FontW;
    private static byte[] _FontH;
    private static byte[] _FontSpace;
    private static byte[] _FontDx;

    /**
     * Character map read by loadFonts, holding one newline-terminated line per glyph of page 0;
     * stringToByte finds a character's glyph index by the line it sits on.
     */
    public static String mapFile;

    // unicode chars support
    public static byte [][] mFontRtbl;

    /**
     * Offsets into mTexts: string id spans from entry id up to entry id+1, so there is one more
     * entry than there are strings.
     */
    public static short[] mTextIndexes;
    /**
     * All strings back to back, one symbol byte per character.
     */
    public static byte[] mTexts;

    public static byte[] mTextMess = null; //сообщение вызванное рендер дисплеем
    public static short[] mTextPars = null; //массива указателей на линии сообщения вызваное рендер дисплеем
    public static int iScrollIndex; //скрол сообщения

    public static int iFontIndex; //выбор шрифта сообщения

    /**
     * Anchor values: bits 0-1 pick horizontal placement (0 left, 1 center, 2 right) and bits 2-3
     * vertical placement (0 top, 1 center, 2 bottom), so AA_CB, 9, is center bottom.
     */
    public static final int AA_LT = 0;

    public static final int AA_LC = 4;

    public static final int AA_LB = 8;

    public static final int AA_CT = 1;

    public static final int AA_CC = 5;

    public static final int AA_CB = 9;

    public static final int AA_RT = 2;

    public static final int AA_RC = 6;

    public static final int AA_RB = 10;

    /**
     * Indices into clip rectangles, which are given as left, top, right and bottom edges, not
     * sizes.
     */
    public static final int RC_L = 0;

    public static final int RC_T = 1;

    public static final int RC_R = 2;

    public static final int RC_B = 3;

    /**
     * Negative symbol bytes with special meaning; glyph indices 0 to 127 are stored as plain
     * non-negative bytes.
     */
    private static final byte CHAR_SPACE = -1;
    private static final byte CHAR_CR = -2;

    private static final byte CHAR_VERSION = -3;
    private static final byte CHAR_PROJECT_NAME = -4;

    private static final byte CHAR_LEVEL = -5;
    private static final byte CHAR_LEVEL_TIME_NEED = -6;
    private static final byte CHAR_LEVEL_ENEMIES = -7;
    private static final byte CHAR_LEVEL_TIME = -8;

    private static final byte CHAR_LEVEL_TOTAL_ENEMIES = -9;
    private static final byte CHAR_LEVEL_TOTAL_TIME = -10;

    private static final byte CHAR_IMG = -11;

    /**
     * Bytes at or below this value are glyph indices 128 and up, not markers.
     */
    private static final int CHAR_LAST = -12;


    public static final void loadFonts(String file) throws Exception
    {
        DataInputStream dis = Dev.getFile(file);
        byte pages = dis.readByte();
        _FontX = new short[pages][];
        _FontY = new short[pages][];
        _FontW = new byte[pages][];
        _FontH = new byte[pages];
        _FontSpace = new byte[pages];
        _FontDx = new byte[pages];
        for(int i = 0; i < pages; i++)
        {
            // c is this page's glyph count; the X, Y and width arrays all get c entries, with X
            // and Y read as unsigned bytes.
            int c = dis.readUnsignedByte();
            _FontX[i] = Dev.readUnsignedByteArray(dis, c);
            _FontY[i] = Dev.readUnsignedByteArray(dis, c);
            _FontW[i] = Dev.readByteArray(dis, c);
            _FontH[i] = dis.readByte();
            _FontSpace[i] = dis.readByte();
            _FontDx[i] = dis.readByte();
        }
        // Two bytes are skipped, then one little-endian UTF-16 line is read per glyph of page 0,
        // so a line's position in mapFile equals its glyph index.
        dis.skip(2L);
        StringBuffer tmp = new StringBuffer();
        for(int i = 0; i < _FontX[0].length; i++)
        {
            tmp.append(readLine(dis));
        }

        mapFile = tmp.toString();
        dis.close();
    }

    public static boolean loadTexts(String file)
    {
        try
        {
            DataInputStream input = Dev.getFile(file);
            mTextIndexes = Dev.readShortArray(input, input.readUnsignedShort());
            mTexts = Dev.readByteArray(input, input.readUnsignedShort());
            input.close();
            // Markers must be expanded after both arrays are loaded and before any lookup by id.
            prepareText();

            return true;
        }
        catch(Exception ex)
        {
        }
        // Any exception while reading is swallowed and reported only as false.
        return false;
    }

    public static int getCntStrings() {
        // The last index entry only marks the end of the final string, hence the minus one.
        return Text.mTextIndexes.length - 1;
    }

    public static byte[] getString(int id)
    {
        // Unlike textByIndex, this gives negative ids no special handling.
        return Dev.submassOfMass(Text.mTexts, Text.textIndex(id), Text.textIndex(id + 1) - Text.textIndex(id));
    }

    public static void renderText(Graphics g, int id, int x, int y, int anchor, int rc[], int FontOffset)
    {
        byte[] str = textByIndex(id);

        if (str != null)
        {
            renderText(g, str, x, y, anchor, rc, FontOffset);
        }
    }

    public static void renderText(Graphics g, byte[] source, int x, int y, int anchor, int rc[], int FontOffset)
    {
    	renderText(g, source, 0, source.length, x, y, anchor, rc, FontOffset);

    }

    public static void renderText(Graphics g, byte[] source, int Index0, int Index1, int x, int y, int anchor, int rc[], int FontOffset)
    {
        // The whole span's width and the page's line height set the anchor offset once; each glyph
        // is then drawn top-left from the running x.
        if( (anchor & 3) != 0 )
        	x += __anchorOffset(anchor & 3, textWidth(source, Index0, Index1, FontOffset));
        if( (anchor >>> 2) != 0 )
        	y += __anchorOffset((anchor >>> 2), _FontH[FontOffset]);
        for (int i = Index0; i < Index1; i++)
        {
            // Bytes -11 to -5 are substitution markers: the bytes E.textForUnicChar returns for
            // the code plus 3 (CHAR_LEVEL_TIME, -8, is passed as -5) are drawn in place,
            // recursively, and x advances by their width plus the gap.
            if (source[i] > CHAR_LAST && source[i] < CHAR_PROJECT_NAME)
            {
                byte[] textImageStr =  E.textForUnicChar(source[i] + 3);
                renderText(g, textImageStr, x, y, AA_LT, rc, FontOffset);
                x += _FontDx[FontOffset] + textWidth(textImageStr, 0, textImageStr.length, FontOffset);
            }
            else
            {
                x += _FontDx[FontOffset] + renderSymbol(g, source[i], x, y, AA_LT, rc, FontOffset);
            }
        }
    }

    /* возвращает кол-во пикселей затраченых для отображения символа */
    public static int renderSymbol(Graphics g, int s, int x, int y, int anchor, int rc[], int FontOffset)
    {
        if (s <= CHAR_LAST)
        {
            // Bytes from -12 down to -128 are glyph indices 128 and up: s = 128 - (s + 12), so -12
            // gives 128 and -14 gives 130, the inverse of the mapping in stringToByte.
            s = 128 - (s - CHAR_LAST);
        }

        else if (s < 0)
        {
            // Every other negative byte, space and line break included, takes the page's space
            // width and draws no glyph.
            s = -1;
        }

        int w = symbolWidth(s, FontOffset);
        if (s >= 0)
        {
            int h = _FontH[FontOffset];
            int dx = __anchorOffset(anchor & 3, w);
            int dy = __anchorOffset((anchor >>> 2), h);
            // Skips drawing when the glyph cell lies wholly outside rc.
            if (setClipEx(g, rc, x + dx, y + dy, w, h))
            {
                // The whole page image is drawn shifted so the glyph's rectangle lands on the
                // cell; the clip just set hides the rest of the image.
                g.drawImage(Menu.getImage(FontOffset), x + dx - _FontX[FontOffset][s], y + dy - _FontY[FontOffset][s], Graphics.TOP | Graphics.LEFT);
            }
        }
        else if (s < CHAR_CR) //если символ из картинок
        {
        	s = -s;
        	ChM.renderSubImage(g, s, x, y + _FontH[FontOffset], 1, rc, false);
        }
        return w;
    }

    public static int symbolWidth(int s, int FontOffset)
    {
        if (s <= CHAR_LAST)
        {
            s = 128 - (s - CHAR_LAST);
        }

        else if (s < 0)
        {
            s = -1;
        }

        // Uses the same byte-to-glyph mapping as renderSymbol, with every non-glyph code measuring
        // as a space.
        return s < 0 ? _FontSpace[FontOffset] : _FontW[FontOffset][s];
    }

    public static int textWidth(int id, int FontOffset)
    {
        byte[] str = textByIndex(id);

        if (str == null)
        {
            return 0;
        }
        return textWidth(str, 0, str.length, FontOffset);
    }

      /** Возвращает кол-во пикселей затраченых для отображения текста */
    public static int textWidth(byte [] source, int Index0, int Index1, int FontOffset)
    {
        // Each symbol adds its width plus the gap, and the last gap is taken back, so gaps fall
        // only between glyphs: widths 5 and 6 with a gap of 1 give 12. An empty range gives 0.
        int w = 0;
        if (Index0 < Index1)
        {
            byte dx = _FontDx[FontOffset];
            for (int i = Index0; i < Index1; i++)
            {
                if (source[i] > CHAR_LAST && source[i] < CHAR_PROJECT_NAME)
                {
                    byte[] textImageStr = E.textForUnicChar(source[i] + 3);
                    w += dx + textWidth(textImageStr, 0, textImageStr.length, FontOffset);
                }
                else
                {
                    w += dx + symbolWidth(source[i], FontOffset);
                }
            }
            w -= dx;
        }
        return w;
    }

    public static int textHeight(int FontOffset)
    {
        return _FontH[FontOffset];
    }

    public static int textHeight(byte[] source, short[] pars, int FontOffset)
    {
        int h = 0;
        for (int i = 0; i < pars.length - 1; i++)
        {
            // Sums the heights between consecutive pars offsets; since line height is fixed, this
            // is the line count times the font height.
            h += textHeight(source, Dev.fromShort(pars[i]), Dev.fromShort(pars[i + 1]), FontOffset);
        }
        return h;
    }

    public static int textHeight(byte [] source, int Index0, int Index1, int FontOffset)
    {
    	// высота строки не зависит от её содержимого
        return textHeight(FontOffset);
    }

    public static int textIndex(int id)
    {
        return Dev.fromShort(mTextIndexes[id]);
    }

    public static int textLength(int id)
    {
        // The length is the distance to the next index entry, so id must be below getCntStrings().
        return textIndex(id + 1) - textIndex(id);
    }

    public static byte[] textByIndex(int id)
    {
        if (id >= 0)
        {
            return Dev.submassOfMass(mTexts, textIndex(id), textLength(id));
        }

        else
        {
            // Negative ids name strings composed from current settings at call time; any other
            // negative id gives null, which renderText and textWidth treat as nothing.
            switch (id)
            {
                case Const.T_SOUND_UNIC:

                    // Sound title, a space, then the yes or no text depending on whether sound is
                    // on.
                    return concatTexts(Text.textByIndex(Const.T_TITLE_SOUND), Text.textByIndex(Snd.isEnableSound() ? Const.T_CMD_YES : Const.T_CMD_NO), CHAR_SPACE);

                case Const.T_DIFF_UNIC:

                    // Difficulty names are consecutive ids starting at T_SETT_EASY, offset by the
                    // current difficulty.
                    return concatTexts(Text.textByIndex(Const.T_TITLE_DIFFICULTY), Text.textByIndex(Const.T_SETT_EASY + Menu.iDifficulty), CHAR_SPACE);

                default:

                    return null;
            }
        }
    }

    // соединяем 2 любые строки
    public static final byte []concatTexts(byte [] str1, byte [] str2, byte delim)
    {
        byte[] tmp = str1;

        // A zero delim means no separator; otherwise str1 grows by one byte that holds it, and
        // str2 is written after that byte.
        if (delim != 0)
        {
            tmp = Dev.resizeMass(tmp, tmp.length + 1);
            tmp[tmp.length - 1] = delim;
        }
        return Dev.rewriteSubmass(tmp, str2, tmp.length, 0);
    }

    /**
     * Shift for alignment values 0, 1 and 2: shifting a non-negative size right by 31 gives 0, by
     * 1 halves it, and by 0 keeps it.
     */
    public static final int[] __anchorShift =
    {
        31, 1, 0
    };

    public static int __anchorOffset(int anchor, int size)
    {
        // Negative offset from the anchor point to the top-left corner: a size of 40 gives 0 for
        // left or top, -20 for center and -40 for right or bottom.
        return -(size >>> Text.__anchorShift[anchor]);
    }

    public static boolean setClipEx(Graphics g, int[] c, int x, int y, int w, int h)
    {
        if(rc_empty_intersection(c, x, y, w, h))
        {
            return false;
        }
        else
        {
            // The clip becomes the intersection of the cell and rc, whose entries 2 and 3 are the
            // right and bottom edges.
            int x0 = Dev.max(x, c[0]);
            int y0 = Dev.max(y, c[1]);
            g.setClip(x0, y0, Dev.min(x + w, c[2]) - x0, Dev.min(y + h, c[3]) - y0);
            return true;
        }
    }

    public static boolean rc_empty_intersection(int[] c, int x, int y, int w, int h)
    {
        // True when the cell ends at or before rc's left or top edge, or starts at or past its
        // right or bottom edge; merely touching edges count as no overlap.
        return c[0] >= x + w || c[1] >= y + h || c[2] <= x || c[3] <= y;
    }

    public static byte char2Symbol(char c, int index)
    {
    	int code = c >>> 7;
    	int length = (mFontRtbl[index][0] << 8) + mFontRtbl[index][1];
    	// The table starts with a two-byte block count, high byte first. From offset 2, one byte
    	// per 128-character block gives that block's row, and rows of 128 symbol bytes begin at
    	// offset 3 + count. For char 1040 the block is 8 and the offset within it is 16; blocks
    	// past the count map to -1, the space code.
    	return (code <= length ? mFontRtbl[index][3 + length + (mFontRtbl[index][2 + code] << 7) + (c & 0x7F)] : -1);
    }


    public static byte[] stringToByteMass(String str, int index)
    {
    	// One symbol byte per char, so the result always has the string's length.
    	byte [] result = new byte[str.length()];

		for (int i = 0; i < str.length(); i++)
			result[i] = char2Symbol(str.charAt(i), index);

    	return result;
    }

    public static final String readLine(DataInputStream dis) throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        boolean over = false;
        while(!over)
        {
            // Characters are UTF-16 code units stored low byte first, so bytes 0x41 then 0x00 give
            // 'A'. The newline stays in the returned string, and reading stops at it or at end of
            // stream.
            int low = dis.read();
            int high = dis.read();
            if(low == -1 || high == -1)
            {
                over = true;
            }
            else
            {
                high &= 255;
                low &= 255;
                int symbol = high << 8 | low;
                buffer.append((char)symbol);
                if(symbol == 10)
                {
                    over = true;
                }
            }
        }
        return buffer.toString();
    }

    public static final byte[] stringToByte(String str)
    {
    	byte[] result = new byte[str.length()];
    	try
    	{
			for(int i = 0; i < str.length(); i++)
			{
			    // Counts the newlines passed in mapFile; at the match this count is the glyph
			    // index, because mapFile holds one line per glyph.
			    int newLine = 0;
			    if(str.charAt(i) == ' ')
			    {
			        result[i] = CHAR_SPACE;
			    }
			    else if(str.charAt(i) == 10) // '\n'
			    {
			        result[i] = CHAR_CR;
			    }
			    else if(str.charAt(i) != 13)
			    {
					for(int j = 0; j < mapFile.length(); j++)
					{
					    if(mapFile.charAt(j) == 10)
					    {
					        newLine++;
					    }
					    if(mapFile.charAt(j) == str.charAt(i))
					    {
					        // Indices below 128 are stored as they are, and larger ones go into
					        // the negative range from -12 down, so 130 becomes -14, which
					        // renderSymbol maps back.
					        result[i] = (byte)(newLine < 128 ? newLine : CHAR_LAST - (newLine - 128));
					        break;
					    }
					    // Reset to space on each miss, so a character absent from mapFile ends up
					    // as a space.
					    result[i] = CHAR_SPACE;
					}
			    }
			    else
			    {
			        // Carriage returns become spaces.
			        result[i] = CHAR_SPACE;
			    }
			}
		}
		catch (Exception e)
		{
		}
        // Any exception, such as mapFile not loaded yet, is swallowed and the array is returned as
        // filled so far, with later slots left at 0.
        return result;
    }

    /** Заменяем ключевые символы на версию и имя проекта */
    private static void prepareText()
    {
        byte[] change;
        boolean isChange;

        for(int i = 0; i < mTexts.length; i++)
        {
            change = new byte[0];
            isChange = false;

            // version
            if(mTexts[i] == CHAR_VERSION)
            {
                change = stringToByte(M.midletVersion);

                // The marker byte at i is replaced by the expanded bytes. Because stringToByte
                // never produces -3 or -4, the loop can move on through the inserted bytes without
                // expanding them again.
                mTexts = Dev.rewriteSubmass(mTexts, change, i, 1);
                isChange = true;
            }
            // project name
            else if(mTexts[i] == CHAR_PROJECT_NAME)
            {
                change = stringToByte(M.midletName);

                mTexts = Dev.rewriteSubmass(mTexts, change, i, 1);
                isChange = true;
            }

            if(isChange  == true)
            {
            	// Every string boundary past the marker moves by the net growth, change.length -
            	// 1, so a 5-byte version string shifts later offsets by 4.
            	for(int j = 0; j < mTextIndexes.length; j++)
            	{
            		if (mTextIndexes[j] > i)
            		{
            			mTextIndexes[j] += change.length - 1;
            		}
            	}
            }
        }
    }


    /**
     * Use texts. Add new text line.
     *
     * @param line
     */
    public static void addTextLine(byte [] line)
    {
        if(Text.mTexts == null)
        {
            Text.mTexts = new byte[0];
            Text.mTextIndexes = new short[0];
        }

        // The line is appended to mTexts and its new end offset pushed as the next boundary; when
        // the tables start empty, the first boundary recorded is this end offset, with no leading
        // 0.
        Text.mTexts = Dev.rewriteSubmass(Text.mTexts, line, Text.mTexts.length, 0);
        Text.mTextIndexes = Dev.resizeMass(Text.mTextIndexes, Text.mTextIndexes.length + 1);
        Text.mTextIndexes[Text.mTextIndexes.length - 1] =(short) Text.mTexts.length;
    }


    /**
     * Find line feeds in the text, breaking by words.
     *
     * @param id
     * @param distX
     * @param index
     * @return array of line start indexes
     */
    public static short[] parseText(int id, int distX, int index)
    {
    	// -1 means no text.
    	if (id == -1)
    		return null;
		return parseText(Text.mTexts, Text.textIndex(id), Text.textIndex(id + 1), distX, index);
    }
    
    public static short[] parseText(byte[] source, int distX, int index)
    {
    	return parseText(source, 0, source.length, distX, index);
    }
    
    /** Find line feeds in source, breaking by words. */
    public static short[] parseText(byte[] source, int Index0, int Index1, int distX, int index)
    {
        // Because if distance equals zero
        if(source == null || distX == 0)
        {
            return null;
        }

        // A break records at most two starts and a space one, plus two for the tail, so 2n+2
        // entries always suffice.
        int iLineFeed[] = new int[2 * (Index1 - Index0) + 2];
        // iFirstWord is the current line start, and iTmp the last space seen on it.
        int iFirstWord = Index0;
        int iTmp = Index0;

        int iT = 0;

        for(int iLine = Index0; iLine < Index1; iLine++)
        {
            // Если следующий символ является символом новой строки
            if(source[iLine] == CHAR_CR)
            {
                // Если длина строки больше или равна заданной дистанции
                if(Text.textWidth(source, iFirstWord, iLine, index) >= distX)
                {
                    iLineFeed[iT++] = iFirstWord;
                    iLineFeed[iT++] = iTmp + 1;
                }
                else
                {
                    iLineFeed[iT++] = iFirstWord;
                }

                // Новая строка начинается с символа после перевода строки
                iFirstWord = iLine + 1;
                iTmp = iLine + 1;
            }
            // Если текущий символ является разделительным
            else if(source[iLine] == CHAR_SPACE)
            {
                // Если длина строки больше равна заданной дистанции
                if(Text.textWidth(source, iFirstWord, iLine, index) >= distX)
                {
                    // Заносим начало текущей строки
                    iLineFeed[iT++] = iFirstWord;
                    // Новая строка начинается после предыдущего разделителя
                    iFirstWord = iTmp + 1;
                }

                // Запоминаем позицию последнего разделителя
                iTmp = iLine;
            }
        }

        // The tail after the last break gets the same test as a line ended by a line break.
        if(Text.textWidth(source, iFirstWord, Index1, index) >= distX)
        {
            iLineFeed[iT++] = iFirstWord;
            iLineFeed[iT++] = iTmp + 1;
        }
        else
        {
            iLineFeed[iT++] = iFirstWord;
        }
        
        // Example, assuming every glyph and the space are 4 px wide with a 1 px gap and distX is
        // 20: for "ab cd ef" the second space sees width 24 and records 0, and the next line
        // starts at 3. The tail from 3 is also 24 wide, so 3 and 6 are recorded, giving pars {0,
        // 3, 6, 8}.
        short []pars = new short[iT+1];
        for(int i = 0; i < iT; i++)
        {
        	pars[i] = (short)iLineFeed[i];
        }
        // последний элемент - конец текста
        pars[iT] = (short)Index1;

        // Resets scrolling and stores the font that renderParseText uses for these lines, so this
        // must run before rendering them.
        Text.iScrollIndex = 0;
        Text.iFontIndex = index;

        return pars;
    }

    /**
     * Draw string array. Return the new row number, in case of restrictions.
     *
     * @param g
     * @param source
     * @param pars
     * @param row - first visible line
     * @param rc
     * @param aType
     * @param keyMode - 0 scroll up, 1 scroll down
     * @return new row
     */
    public static int renderParseText(Graphics g, byte[] source, short[] pars, int row, int rc[], int aType, int keyMode)
    {
		// Call with highlight = -1
		return renderParseText(g, source, pars, row, rc, aType, -1, keyMode);
    }

    /** Draw string arrays, the highlighted line is drawn with the other font. */
    public static int renderParseText(Graphics g, byte[] source, short[] pars, int row, int rc[], int aType, int highlight, int keyMode)
    {
        // There is something to draw
        if(pars == null || source == null)
        {
            // Nothing to draw; the row comes back unchanged.
            return row;
        }

        int lines = 0;

        /*
         * Определяем максимально возможное количество строк для заполнения
         * перебором из максимальной длины - т.е. сколько вписывается строк
         * максимальной длины
         * */

        int tmpH = 0;
        // Counts whole lines, from row on, that fit strictly inside rc's height; a line reaching
        // the bottom edge is left out.
        for(int i = row; i < pars.length - 1; i++)
        {
            // Сколько пикселей отнимает строка
            int h = textHeight(source, Dev.fromShort(pars[i]), Dev.fromShort(pars[i + 1]), Text.iFontIndex);

            // Если на экране уже не видить...
            if(rc[3] <= rc[1] + tmpH + h)
            {
                break;
            }

            tmpH += h;
            ++lines;
        }

        // Оставшееся свободное место по высоте
        int dH = (rc[3] - rc[1]) - Dev.min(tmpH, Text.textHeight(source, pars, Text.iFontIndex));

        // Начальная позиция по высоте - в зависимости от выравнивания
        int vAlign = aType >>> 2;
        // Center and bottom add half or a full line height because renderText, given the same
        // aType, subtracts it again. With rc from 0 to 100, 10 px lines and three lines, centered
        // gives 1 + 35 + 5 = 41, and the text is drawn from 36.
        int aH = rc[1] + 1 + (vAlign == 0 ? 0 : vAlign == 1 ? dH / 2 + Text.textHeight(Text.iFontIndex) / 2 : dH + Text.textHeight(Text.iFontIndex));

        // Перемещаем строку - если нужно
        int tmpIndex = row;

        // keyMode 0 moves up one line, stopping at 0; keyMode 1 moves down while lines remain
        // below the visible ones; any other value keeps row.
        if(keyMode == 0)
        {
            // Если есть куда двигать...
            if(row > 0)
            {
                --row;
            }

            if(row < 0)
            {
                row = 0;
            }
        }
        else if(keyMode == 1)
        {
            // Если можно двигать...
            if(pars.length > lines)
            {
                // Смотрим позицию строки
                if(row < pars.length - 1 - lines)
                {
                    ++row;
                }

                if(lines > pars.length)
                {
                    row = 0;
                    lines = pars.length - 1 - lines;
                }
            }
        }

        if(row < 0)
        {
            row = 0;
        }

        // Если строка изменилась - только тогда отрисовать
		if ( (tmpIndex != row) || (Menu.bFullRepaint == true) )
		{
	        // Рисуем задний фон
	        Menu.renderMenuBackground(g, true);
	        // The scroll bar gets the total line count, the visible count and the first row.
	        Menu.renderScroll(g, pars.length - 1, lines, row, rc);
	        
	        // Отрисовываем строки
	        int j = row;
	        // i stays at the starting row, so at most lines rows are drawn, and the check below
	        // stops at the last line.
	        for(int i = row; j < i + lines; j++)
	        {
	            if(j + 1 < pars.length)
	            {
	                // Calc x
					int x;
					// Начало экрана
					if ( (aType & 3) == Text.AA_LT)
					{
						x = rc[0] + 2;
					}
					else
					{
						// центр текста
						if ( (aType & 3) == Text.AA_CT)
						{
							x = (rc[2] + rc[0])/2;
						}
						else
						{
							// конец экрана
							x = rc[2] - 3;
						}
					}

	                // Если нет подсветки или сейчас не та линия для подветки
	                if(highlight == -1 ||
	                   highlight != j)
	                {
	                    renderText(g, source, Dev.fromShort(pars[j]), Dev.fromShort(pars[j + 1]), x, aH, aType, rc, Text.iFontIndex);
	                }
	                else
	                {
	                    // The highlighted row uses the other of font pages 0 and 1.
	                    renderText(g, source, Dev.fromShort(pars[j]), Dev.fromShort(pars[j + 1]), x, aH, aType, rc, (Text.iFontIndex + 1) % 2);
	                }

	                aH += textHeight(source, Dev.fromShort(pars[j]), Dev.fromShort(pars[j + 1]), Text.iFontIndex);
	            }
	        }
		}
        // The caller keeps this row and passes it back on the next call; drawing happens only when
        // the row changed or a full repaint is flagged.
        return row;
    }
}
