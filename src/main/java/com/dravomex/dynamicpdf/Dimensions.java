package com.dravomex.dynamicpdf;

/**
 * Dimensions define dimensions of a rectangular area on a page.
 */
public class  Dimensions implements Cloneable {
	private static String errorPrefix = decodeString(toCharArray(""));
	
	private float left;
	private float top;
	private float right;
	private float bottom;

	/**
	 * Constructs Dimensions for a rectangular area which is aligned with top left corner of a page. For example, use
	 * <code>new Dimensions(500,500)</code> to define a 500x500 page area in top-left corner of the page.
	 * @param width - right border of the rectangular area.
	 * @param height - bottom border of the rectangular area.
	 */
	 public Dimensions(float width, float height) {
		this.left = 0;
		this.top = 0;
		this.right = width;
		this.bottom = height;
	}

	/**
	 * Constructs Dimensions from the four borders of a rectangular area.
	 * @param left - left border of the rectangular area.
	 * @param top - top border of the rectangular area.
	 * @param right - right border of the rectangular area.
	 * @param bottom - bottom border of the rectangular area.
	 */
	public Dimensions(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Constructs Dimensions of an existing page area decreased by the same margin on all four borders.
	 * This constructor is a combination of <code>new Dimensions(Dimensions.getLeft() + margin, Dimensions.getTop() + margin,
	 * Dimensions.getRight() - margin, Dimensions.getBottom() - margin)</code>.
	 * @param dimensions - dimensions to start the new Dimensions from
	 * @param margin - margin to apply to dimensions.
	 */
	public Dimensions(Dimensions dimensions, float margin) {
		this.left = dimensions.getLeft()+margin;
		this.top = dimensions.getTop()+margin;
		this.right = dimensions.getRight()-margin;
		this.bottom = dimensions.getBottom()-margin;
	}

	/**
	 * Constructs Dimensions of an existing page area decreased by a separate margin on each border.
	 * @param dimensions - dimensions to start the new Dimensions from
	 * @param leftMargin - margin to apply to the left border.
	 * @param topMargin - margin to apply to the top border.
	 * @param rightMargin - margin to apply to the right border.
	 * @param bottomMargin - margin to apply to the bottom border.
	 */
	Dimensions(Dimensions dimensions, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
		this.left = dimensions.getLeft()+leftMargin;
		this.top = dimensions.getTop()+topMargin;
		this.right = dimensions.getRight()-rightMargin;
		this.bottom = dimensions.getBottom()-bottomMargin;
	}


	/**
	 * Constructs Dimensions for a page of the given size and orientation.
	 * @param pageSize - size of the page.
	 * @param orientation - orientation of the page.
	 */
	public Dimensions(PageSize pageSize, PageOrientation orientation) {
		int flag = Enums.controlFlag;
		this.left = 0;
		this.top = 0;
		
		// Each case returns unless Enums.controlFlag is set, in which case it falls through to the next one.
		if(orientation.getValue() == 0) {
			// Sizes with the shorter side as width.
			switch(pageSize.getValue()) {
			case 17:
				this.right = 612;
				this.bottom = 792;
				if(flag == 0) {
					return;
				}
			case 1:
				this.right = 595;
				this.bottom = 842;
				if(flag == 0) {
					return;
				}
			case 15:
				this.right = 612;
				this.bottom = 1008;
				if(flag == 0) {
					return;
				}
			case 2:
				this.right = 420;
				this.bottom = 595;
				if(flag == 0) {
					return;
				}
			case 14:
				this.right = 522;
				this.bottom = 756;
				if(flag == 0) {
					return;
				}
			case 5:
				this.right = 709;
				this.bottom = 1001;
				if(flag == 0) {
					return;
				}
			case 6:
				this.right = 499;
				this.bottom = 709;
				if(flag == 0) {
					return;
				}
			case 23:
				this.right = 792;
				this.bottom = 1224;
				if(flag == 0) {
					return;
				}
			case 0:
				this.right = 842;
				this.bottom = 1191;
				if(flag == 0) {
					return;
				}
			case 4:
				this.right = 1032;
				this.bottom = 1460;
				if(flag == 0) {
					return;
				}
			case 3:
				this.right = 298;
				this.bottom = 420;
				if(flag == 0) {
					return;
				}
			case 18:
				this.right = 284;
				this.bottom = 419;
				if(flag == 0) {
					return;
				}
			case 7:
				this.right = 516;
				this.bottom = 729;
				if(flag == 0) {
					return;
				}
			case 8:
				this.right = 419;
				this.bottom = 567;
				if(flag == 0) {
					return;
				}
			case 9:
				this.right = 297;
				this.bottom = 684;
				if(flag == 0) {
					return;
				}
			case 10:
				this.right = 312;
				this.bottom = 624;
				if(flag == 0) {
					return;
				}
			case 11:
				this.right = 459;
				this.bottom = 649;
				if(flag == 0) {
					return;
				}
			case 12:
				this.right = 499;
				this.bottom = 709;
				if(flag == 0) {
					return;
				}
			case 13:
				this.right = 279;
				this.bottom = 540;
				if(flag == 0) {
					return;
				}
			case 16:
				this.right = 595;
				this.bottom = 935;
				if(flag == 0) {
					return;
				}
			case 19:
				this.right = 414;
				this.bottom = 610;
				if(flag == 0) {
					return;
				}
			case 20:
				this.right = 275;
				this.bottom = 428;
				if(flag == 0) {
					return;
				}
			case 21:
				this.right = 610;
				this.bottom = 780;
				if(flag == 0) {
					return;
				}
			case 22:
				this.right = 396;
				this.bottom = 612;
				if(flag == 0) {
					return;
				}
			default:
				this.right = 612;
				this.bottom = 792;
				if(flag == 0) {
					return;
				}
			}
		}
		
		// Sizes with the longer side as width.
		switch(pageSize.getValue()) {
		case 17:
			this.right = 792;
			this.bottom = 612;
			if(flag == 0) {
				return;
			}
		case 1:
			this.right = 842;
			this.bottom = 595;
			if(flag == 0) {
				return;
			}
		case 15:
			this.right = 1008;
			this.bottom = 612;
			if(flag == 0) {
				return;
			}
		case 2:
			this.right = 595;
			this.bottom = 420;
			if(flag == 0) {
				return;
			}
		case 14:
			this.right = 756;
			this.bottom = 522;
			if(flag == 0) {
				return;
			}
		case 5:
			this.right = 1001;
			this.bottom = 709;
			if(flag == 0) {
				return;
			}
		case 6:
			this.right = 709;
			this.bottom = 499;
			if(flag == 0) {
				return;
			}
		case 23:
			this.right = 1224;
			this.bottom = 792;
			if(flag == 0) {
				return;
			}
		case 0:
			this.right = 1191;
			this.bottom = 842;
			if(flag == 0) {
				return;
			}
		case 4:
			this.right = 1460;
			this.bottom = 1032;
			if(flag == 0) {
				return;
			}
		case 3:
			this.right = 420;
			this.bottom = 298;
			if(flag == 0) {
				return;
			}
		case 18:
			this.right = 419;
			this.bottom = 284;
			if(flag == 0) {
				return;
			}
		case 7:
			this.right = 729;
			this.bottom = 516;
			if(flag == 0) {
				return;
			}
		case 8:
			this.right = 567;
			this.bottom = 419;
			if(flag == 0) {
				return;
			}
		case 9:
			this.right = 684;
			this.bottom = 297;
			if(flag == 0) {
				return;
			}
		case 10:
			this.right = 624;
			this.bottom = 312;
			if(flag == 0) {
				return;
			}
		case 11:
			this.right = 649;
			this.bottom = 459;
			if(flag == 0) {
				return;
			}
		case 12:
			this.right = 709;
			this.bottom = 499;
			if(flag == 0) {
				return;
			}
		case 13:
			this.right = 540;
			this.bottom = 279;
			if(flag == 0) {
				return;
			}
		case 16:
			this.right = 935;
			this.bottom = 595;
			if(flag == 0) {
				return;
			}
		case 19:
			this.right = 610;
			this.bottom = 414;
			if(flag == 0) {
				return;
			}
		case 20:
			this.right = 428;
			this.bottom = 275;
			if(flag == 0) {
				return;
			}
		case 21:
			this.right = 780;
			this.bottom = 610;
			if(flag == 0) {
				return;
			}
		case 22:
			this.right = 612;
			this.bottom = 396;
			if(flag == 0) {
				return;
			}
		default:
			this.right = 612;
			this.bottom = 792;
		}
	}
	
	
	/**
	 * Returns a clone of current Dimensions instance.
	 * @return a clone of the instance.
	 */
	public Dimensions cloneMe() {
			try {
				return (Dimensions)super.clone();
			}
			
			catch(CloneNotSupportedException e) {
				throw new GeneratorException(errorPrefix+e);
			}
		}
	
	
	/**
	 * Returns the bottom border of the rectangular area
	 * @return the bottom border
	 */
	public float getBottom() {
		return this.bottom;
	}
	
	/**
	 * Returns the height of the rectangular area
	 * @return the height of the rectangular area
	 */
	public float getHeight() {
		return this.getBottom()-this.getTop();
	}

	/**
	 * Returns the left border of the rectangular area
	 * @return the left border of the rectangular area
	 */
	public float getLeft() {
		return this.left;
	}
	
	/**
	 * Returns the right border of the rectangular area
	 * @return the right border of the rectangular area
	 */
	public float getRight() {
		return this.right;
	}
	
	/**
	 * Returns the top border of the rectangular area
	 * @return the top border of the rectangular area
	 */
	public float getTop() {
		return this.top;
	}
	
	/**
	 * Returns the width of the rectangular area
	 * @return the width of the rectangular area
	 */
	public float getWidth() {
		return this.getRight()-this.getLeft();
	}
	
	/**
	 * Sets the bottom border of the rectangular area.
	 * @param bottom the new bottom border of the rectangular area.
	 */
	public void setBottom(float bottom) {
		this.bottom=bottom;
	}
	
	/**
	 * Sets the height of the rectangular area.
	 * @param height the new height of the rectangular area.
	 */
	public void setHeight(float height) {
		this.setBottom(this.getTop()+height);
	}
	
	/**
	 * Sets the left border of the rectangular area.
	 * @param left the new left border of the rectangular area.
	 */
	public void setLeft(float left) {
		this.left=left;
	}
	
	/**
	 * Sets the right border of the rectangular area.
	 * @param right the new right border of the rectangular area.
	 */
	public void setRight(float right) {
		this.right=right;
	}
	
	/**
	 * Sets the top border of the rectangular area.
	 * @param top the new top border of the rectangular area.
	 */
	public void setTop(float top) {
		this.top=top;
	}
	
	/**
	 * Sets the width of the rectangular area.
	 * @param width the new width of the rectangular area.
	 */
	public void setWidth(float width) {
		this.setRight(this.getLeft()+width);
	}
	

	private static String decodeString(char[] charArray) {
		for(int i = 0, n = charArray.length; i < n; i++) {
			charArray[i] = (char)((int)charArray[i]^(i%5==0?7:i%5==1?102:i%5==2?98:i%5==3?111:101));
		}

		return new String(charArray).intern();
	}

	private static char[] toCharArray(String str) {
		char[] charArray = str.toCharArray();
		if(charArray.length == 1) {
			charArray[0] = (char)(charArray[0]^0x65);
		}
		return charArray;
	}
}
