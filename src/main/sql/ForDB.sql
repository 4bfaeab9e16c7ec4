-- The question bank: schema and a small sample bank. The build makes the asset ForDB.db from this
-- script with sqlite3. Columns stand in the order the code reads them by position; ids are INTEGER
-- so that quoted comparisons such as ChapterID = '1' match.
CREATE TABLE ExamPaperType(ExampaperTypeID INTEGER PRIMARY KEY, ExampaperTypeName TEXT, ChapterCount INTEGER);
CREATE TABLE Question(QuestionID INTEGER PRIMARY KEY, ChapterID INTEGER, QuestionContent TEXT, QuestionTypeID INTEGER, ExamPaperType INTEGER, PicExist INTEGER, QuetionTip TEXT);
-- IsTrueQuestion is '是' on a correct option and '' on the others; a question's rows are adjacent, in option order.
CREATE TABLE QuestionAnswer(QuestionID INTEGER, QuestionAnswerContent TEXT, IsTrueQuestion TEXT NOT NULL DEFAULT '', OptionIndex INTEGER);
CREATE INDEX QuestionAnswerByQuestion ON QuestionAnswer(QuestionID, OptionIndex);
CREATE TABLE QuestionPic(PicID INTEGER PRIMARY KEY, PicImage BLOB);
CREATE TABLE QuestionPicRelation(QuestionPicID INTEGER, QuestionID INTEGER);
CREATE TABLE ExamRuleSel(QuestionNum INTEGER, ScoreTotal INTEGER, ReachScore INTEGER, ExamName TEXT, ExamTypeID INTEGER, ExamRuleID INTEGER PRIMARY KEY);
CREATE TABLE ExamRuleDetail(ID INTEGER PRIMARY KEY, ChapterID INTEGER, SselectNum INTEGER, SScore INTEGER, MselectNum INTEGER, CheckNum INTEGER, CScore INTEGER, ExamRuleID INTEGER, MScore INTEGER);
CREATE TABLE MajorDetail(ID INTEGER, MajorID INTEGER, MajorName TEXT, DESC TEXT);
CREATE TABLE student(StudentName TEXT, MajorID INTEGER, ClassID INTEGER, EmpID INTEGER, Password TEXT, Shengfeng TEXT, Chengshi TEXT, xuexiao TEXT);

INSERT INTO ExamPaperType VALUES (1, '货运理论知识', 2), (2, '客运理论知识', 1), (3, '危险货物理论知识', 1);

-- QuestionTypeID: 1 single choice, 2 multiple choice, 3 true/false.
INSERT INTO Question VALUES
 (1, 1, '货车装载货物时，货物的重心应当', 1, 1, 0, '重心偏高容易侧翻'),
 (2, 1, '货物运输途中发现篷布松动，驾驶员应当', 1, 1, 0, ''),
 (3, 1, '下列哪些做法可以防止货物在运输中移动', 2, 1, 0, '想一想绳索和衬垫'),
 (4, 1, '货车出车前应当检查哪些项目', 2, 1, 0, ''),
 (5, 1, '货车不得超过核定载质量装载货物', 3, 1, 0, ''),
 (6, 1, '图中的货物装载方式是正确的', 3, 1, 1, '注意货物是否超出车厢'),
 (7, 2, '道路货物运输经营者应当', 1, 1, 0, ''),
 (8, 2, '下列属于货运驾驶员职业道德的是', 2, 1, 0, ''),
 (9, 2, '驾驶员可以在疲劳状态下继续驾驶', 3, 1, 0, ''),
 (10, 1, '客车行驶中车门应当', 1, 2, 0, ''),
 (11, 1, '客车上应当配备哪些安全设施', 2, 2, 0, ''),
 (12, 1, '客车可以在高速公路上下客', 3, 2, 0, ''),
 (13, 1, '运输危险货物的车辆应当悬挂', 1, 3, 0, ''),
 (14, 1, '危险货物泄漏时应当', 2, 3, 0, ''),
 (15, 1, '罐车可以混装不同性质的危险货物', 3, 3, 0, '');

INSERT INTO QuestionAnswer VALUES
 (1, '尽量升高', '', 0), (1, '尽量降低并居中', '是', 1), (1, '偏向一侧', '', 2), (1, '放在车尾', '', 3),
 (2, '停车重新捆扎', '是', 0), (2, '加速赶到目的地', '', 1), (2, '不予理会', '', 2),
 (3, '用绳索捆扎', '是', 0), (3, '随意堆放', '', 1), (3, '加垫防滑衬垫', '是', 2), (3, '超高装载', '', 3),
 (4, '轮胎气压', '是', 0), (4, '灯光信号', '是', 1), (4, '车内音响', '', 2),
 (5, '正确', '是', 0), (5, '错误', '', 1),
 (6, '正确', '', 0), (6, '错误', '是', 1),
 (7, '依法经营', '是', 0), (7, '超限运输', '', 1), (7, '拒载合法货物', '', 2), (7, '涂改证件', '', 3),
 (8, '诚实守信', '是', 0), (8, '文明驾驶', '是', 1), (8, '野蛮装卸', '', 2), (8, '爱护货物', '是', 3),
 (9, '正确', '', 0), (9, '错误', '是', 1),
 (10, '保持关闭', '是', 0), (10, '保持打开', '', 1), (10, '随意开关', '', 2),
 (11, '灭火器', '是', 0), (11, '安全锤', '是', 1), (11, '卡拉OK', '', 2),
 (12, '正确', '', 0), (12, '错误', '是', 1),
 (13, '危险货物标志', '是', 0), (13, '广告牌', '', 1), (13, '彩旗', '', 2),
 (14, '设置警戒区', '是', 0), (14, '及时报告', '是', 1), (14, '继续行驶', '', 2), (14, '远离上风向', '', 3),
 (15, '正确', '', 0), (15, '错误', '是', 1);

INSERT INTO QuestionPic VALUES (1, X'89504E470D0A1A0A0000000D49484452000000400000002008020000002DFFE9D3000000374944415478DAEDCF410900000804B00B6558BB59C60C3E85C10A2CD5F35A0404040404040404040404040404040404040404040404AE16B81938C43E508EF10000000049454E44AE426082');
INSERT INTO QuestionPicRelation VALUES (1, 6);

-- A rule for each theory paper type: per chapter, single / multiple / true-false counts and scores.
INSERT INTO ExamRuleSel VALUES (8, 10, 6, '货运理论模拟考试', 1, 1), (3, 4, 3, '客运理论模拟考试', 2, 2), (3, 4, 3, '危险货物理论模拟考试', 3, 3);
INSERT INTO ExamRuleDetail VALUES
 (1, 1, 2, 1, 1, 2, 1, 1, 2),
 (2, 2, 1, 1, 1, 1, 1, 1, 2),
 (3, 1, 1, 1, 1, 1, 1, 2, 2),
 (4, 1, 1, 1, 1, 1, 1, 3, 2);

INSERT INTO MajorDetail VALUES (1, 1, '道路货物运输', '货运专业');
INSERT INTO student VALUES ('张三', 1, 1, 1001, '123456', '1', '1', '1');
